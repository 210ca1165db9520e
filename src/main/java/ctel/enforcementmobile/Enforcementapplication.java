/*
 * Keeps the app's session, location and inspection values in one SecurePreferences store, opened
 * by the constructor from the given Context and held in the preference field. Each accessor pair
 * uses one fixed key: the getter reads straight from the store, and the setter opens a new editor,
 * writes that one value and commits it at once. Three list pairs save an ArrayList as a string set
 * and build a new ArrayList on read. The store must be opened before any accessor runs, and clear
 * removes every key in one step.
 */
package ctel.enforcementmobile;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.securepreferences.SecurePreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Extends Application, but the store is opened in the Context constructor rather than in onCreate,
 * so only objects built through that constructor have a usable store.
 */
public class Enforcementapplication extends Application {
    /**
     * Context passed to the constructor; it opens the store and resolves the app_name string
     * resource.
     */
    Context mContext;

    // Session and app values are kept in encrypted shared preferences named after the app.
    public Enforcementapplication(Context mContext ) {
       this.mContext = mContext;
        // The Context must be non-null and able to resolve R.string.app_name, since getResources
        // is called on it before anything else; spname is the third constructor argument.
        preference = new SecurePreferences(mContext, mContext.getResources().getString(R.string.app_name), spname);
        // Creating an editor here leaves the editor field non-null from the start; apply has no
        // pending edits to write at this point.
        editor = preference.edit();
        editor.apply();
    }
    /**
     * Every getter reads from this store directly; the class keeps no copy of the values in
     * memory.
     */
    SharedPreferences preference;
    /**
     * Shared across all setters and clear, each of which replaces it with a new editor before
     * writing, so edits from one call never carry into the next.
     */
    SharedPreferences.Editor editor;
    /**
     * Fixed third argument to SecurePreferences, the same for every instance, so each one opens
     * the store with the same settings.
     */
    private static final String spname = "TTSENFORCEMENT";

    @Override
    public void onCreate() {
        // Adds nothing to the superclass; no store setup happens here.
        super.onCreate();
    }

    /**
     * Removes every key, including the three string sets, and uses apply rather than commit, so
     * the call does not wait for the write to disk. Any exception is caught and printed, so
     * callers get no sign that clearing failed.
     */
    public void clear() {
        try {
            editor = preference.edit();
            editor.clear();
            editor.apply();
        }
        catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Each string getter returns null when its key was never set or was removed by clear (the
     * consignment exit time returns the text "null", as TTPDetailsFragment reads no exit). Values
     * are kept as plain strings, so callers parse numbers such as coordinates themselves.
     */
    public String getLongitude() {
        return preference.getString("Longitude", null);
    }
    /**
     * Every setter works this way: a new editor, one putString under the same key its getter
     * reads, then commit, which writes before returning; its boolean result is not checked.
     */
    public void setLongitude(String Longitude) {
        editor = preference.edit();
        editor.putString("Longitude", Longitude);
        editor.commit();
    }

    public String getLatitude() {
        return preference.getString("Latitude", null);
    }
    public void setLatitude(String Latitude) {
        editor = preference.edit();
        editor.putString("Latitude", Latitude);
        editor.commit();
    }

    public String getState() {
        return preference.getString("State", null);
    }
    public void setState(String State) {
        editor = preference.edit();
        editor.putString("State", State);
        editor.commit();
    }

    public String getMiddleName() {
        return preference.getString("MiddleName", null);
    }
    public void setMiddleName(String MiddleName) {
        editor = preference.edit();
        editor.putString("MiddleName", MiddleName);
        editor.commit();
    }

    /**
     * FirstName and MiddleName are separate keys, and the store holds no key for a last name.
     */
    public String getFirstName(){
        return preference.getString("FirstName",null);
    }
    public void setFirstName(String FirstName){
        editor = preference.edit();
        editor.putString("FirstName",FirstName);
        editor.commit();
    }

    public String getEmailId(){
        return preference.getString("EmailId",null);
    }
    public void setEmailId(String EmailId){
        editor = preference.edit();
        editor.putString("EmailId",EmailId);
        editor.commit();
    }

    public String getMobileno(){
        return preference.getString("Mobileno",null);
    }
    public void setMobileno(String Mobileno){
        editor = preference.edit();
        editor.putString("Mobileno",Mobileno);
        editor.commit();
    }

    /**
     * Stored as whatever text the caller passes; this class checks no date or time format.
     */
    public String getLastlogin(){
        return preference.getString("Lastlogin",null);
    }
    public void setLastlogin(String Lastlogin){
        editor = preference.edit();
        editor.putString("Lastlogin",Lastlogin);
        editor.commit();
    }

    public String getIpaddress(){
        return preference.getString("Ipaddress",null);
    }
    public void setIpaddress(String Ipaddress){
        editor = preference.edit();
        editor.putString("Ipaddress",Ipaddress);
        editor.commit();
    }

    public String getLocationName(){
        return preference.getString("LocationName",null);
    }
    public void setLocationName(String LocationName){
        editor = preference.edit();
        editor.putString("LocationName",LocationName);
        editor.commit();
    }

    public String getLocationId(){
        return preference.getString("LocationId",null);
    }
    public void setLocationId(String LocationId){
        editor = preference.edit();
        editor.putString("LocationId",LocationId);
        editor.commit();
    }

    public String getRoleId(){
        return preference.getString("RoleId",null);
    }
    public void setRoleId(String RoleId){
        editor = preference.edit();
        editor.putString("RoleId",RoleId);
        editor.commit();
    }

    /**
     * User_Id, Id, LocId and LocationId are four separate keys, so setting one leaves the others
     * unchanged.
     */
    public String getUser_Id(){
        return preference.getString("User_Id",null);
    }
    public void setUser_Id(String User_Id){
        editor = preference.edit();
        editor.putString("User_Id",User_Id);
        editor.commit();
    }

    public String getId(){
        return preference.getString("Id",null);
    }
    public void setId(String Id){
        editor = preference.edit();
        editor.putString("Id",Id);
        editor.commit();
    }

    public String getLocId(){
        return preference.getString("LocId",null);
    }
    public void setLocId(String LocId){
        editor = preference.edit();
        editor.putString("LocId",LocId);
        editor.commit();
    }

    /**
     * Reads the set saved by setBottleDetails under the key draroRo, which both methods must
     * share. If no set is stored, for example right after clear, the default null reaches the
     * ArrayList constructor and it throws NullPointerException, so setBottleDetails must run
     * first.
     */
    public ArrayList<String> getBottleDetails() {
        Set<String> set=preference.getStringSet("draroRo",null);
        List<String> data = new ArrayList<>(set);
           // The cast always holds because data is built as an ArrayList; the order follows the
           // set's iteration, not the order of the list that was saved.
           return (ArrayList<String>) data;
    }

    /**
     * Copying into a HashSet drops duplicates and order: saving A, B, A stores two entries, and a
     * later read returns A and B in the set's order. A null list throws at addAll.
     */
    public void setBottleDetails(ArrayList<String>  bottleDetails) {
        editor = preference.edit();
        Set<String> set=new HashSet<>();
        set.addAll(bottleDetails);
        editor.putStringSet("draroRo",set);
        editor.commit();
    }

    /**
     * Same pattern under its own key: it throws if nothing is stored, and order is not kept.
     */
    public ArrayList<String> getBottleDetailstitle() {
        Set<String> set=preference.getStringSet("BottleDetailstitle",null);
        List<String> data = new ArrayList<>(set);
        return (ArrayList<String>) data;
    }

    /**
     * Duplicates are dropped and order is lost here as well.
     */
    public void setBottleDetailstitle(ArrayList<String>  BottleDetailstitle) {
        editor = preference.edit();
        Set<String> set=new HashSet<>();
        set.addAll(BottleDetailstitle);
        editor.putStringSet("BottleDetailstitle",set);
        editor.commit();
    }

    /**
     * Needs setCaseBarcodes to have run first; a barcode repeated in the saved list comes back
     * only once.
     */
    public ArrayList<String> getCaseBarcodes() {
        Set<String> set=preference.getStringSet("CaseBarcodes",null);
        List<String> data = new ArrayList<>(set);
        return (ArrayList<String>) data;
    }

    public void setCaseBarcodes(ArrayList<String>  CaseBarcodes) {
        editor = preference.edit();
        Set<String> set=new HashSet<>();
        set.addAll(CaseBarcodes);
        editor.putStringSet("CaseBarcodes",set);
        editor.commit();
    }

    /**
     * The key IpAdress is separate from Ipaddress, used by getIpaddress, so the two pairs hold
     * independent values.
     */
    public String getIpAdress(){
        return preference.getString("IpAdress",null);
    }
    public void setIpAdress(String IpAdress){
        editor = preference.edit();
        editor.putString("IpAdress",IpAdress);
        editor.commit();
    }

    public String getVendorRegNo(){
        return preference.getString("VendorRegNo",null);
    }
    public void setVendorRegNo(String VendorRegNo){
        editor = preference.edit();
        editor.putString("VendorRegNo",VendorRegNo);
        editor.commit();
    }

    /**
     * TPNumber and Issueda are plain strings with no link between them in this class; any check
     * that they match is left to the caller.
     */
    public String getTPNumber(){
        return preference.getString("TPNumber",null);
    }
    public void setTPNumber(String TPNumber){
        editor = preference.edit();
        editor.putString("TPNumber",TPNumber);
        editor.commit();
    }

    public String getIssueda(){
        return preference.getString("Issueda",null);
    }
    public void setIssueda(String Issueda){
        editor = preference.edit();
        editor.putString("Issueda",Issueda);
        editor.commit();
    }

    public String getSourceName(){
        return preference.getString("SourceName",null);
    }
    public void setSourceName(String SourceName){
        editor = preference.edit();
        editor.putString("SourceName",SourceName);
        editor.commit();
    }

    public String getDestinationName(){
        return preference.getString("DestinationName",null);
    }
    public void setDestinationName(String DestinationName){
        editor = preference.edit();
        editor.putString("DestinationName",DestinationName);
        editor.commit();
    }

    /**
     * Key DeciceModel is used as spelled in both methods; changing the spelling in only one of
     * them would hide stored values.
     */
    public String getDeciceModel(){
        return preference.getString("DeciceModel",null);
    }
    public void setDeciceModel(String DeciceModel){
        editor = preference.edit();
        editor.putString("DeciceModel",DeciceModel);
        editor.commit();
    }

    public String getDownloadlink(){
        return preference.getString("Downloadlink",null);
    }
    public void setDownloadlink(String Downloadlink){
        editor = preference.edit();
        editor.putString("Downloadlink",Downloadlink);
        editor.commit();
    }

    public String getVendorId(){
        return preference.getString("VendorId",null);
    }
    public void setVendorId(String VendorId){
        editor = preference.edit();
        editor.putString("VendorId",VendorId);
        editor.commit();
    }

    public String getRegion(){
        return preference.getString("Region",null);
    }
    public void setRegion(String Region){
        editor = preference.edit();
        editor.putString("Region",Region);
        editor.commit();
    }

    public String getDistName(){
        return preference.getString("DistName",null);
    }
    public void setDistName(String DistName){
        editor = preference.edit();
        editor.putString("DistName",DistName);
        editor.commit();
    }

    /**
     * DistId and DistName are stored separately, so a caller that changes the district should set
     * both to keep them in step.
     */
    public String getDistId(){
        return preference.getString("DistId",null);
    }
    public void setDistId(String DistId){
        editor = preference.edit();
        editor.putString("DistId",DistId);
        editor.commit();
    }

    public String getZonetype(){
        return preference.getString("Zonetype",null);
    }
    public void setZonetype(String Zonetype){
        editor = preference.edit();
        editor.putString("Zonetype",Zonetype);
        editor.commit();
    }

    /**
     * MandalId, VillagelId and their name keys work the same way: ids and names are written
     * independently.
     */
    public String getMandalId(){
        return preference.getString("MandalId",null);
    }
    public void setMandalId(String MandalId){
        editor = preference.edit();
        editor.putString("MandalId",MandalId);
        editor.commit();
    }

    public String getVillagelId(){
        return preference.getString("VillagelId",null);
    }
    public void setVillagelId(String VillagelId){
        editor = preference.edit();
        editor.putString("VillagelId",VillagelId);
        editor.commit();
    }

    public String getMandalName(){
        return preference.getString("MandalName",null);
    }
    public void setMandalName(String MandalName){
        editor = preference.edit();
        editor.putString("MandalName",MandalName);
        editor.commit();
    }

    public String getVillagelName(){
        return preference.getString("VillagelName",null);
    }
    public void setVillagelName(String VillagelName){
        editor = preference.edit();
        editor.putString("VillagelName",VillagelName);
        editor.commit();
    }

    public String getType(){
        return preference.getString("Type",null);
    }
    public void setType(String Type){
        editor = preference.edit();
        editor.putString("Type",Type);
        editor.commit();
    }

    /**
     * Type and VendorType are distinct keys.
     */
    public String getVendorType(){
        return preference.getString("VendorType",null);
    }
    public void setVendorType(String VendorType){
        editor = preference.edit();
        editor.putString("VendorType",VendorType);
        editor.commit();
    }

    public String getNowkaranamaNumber(){
        return preference.getString("NowkaranamaNumber",null);
    }
    public void setNowkaranamaNumber(String NowkaranamaNumber){
        editor = preference.edit();
        editor.putString("NowkaranamaNumber",NowkaranamaNumber);
        editor.commit();
    }

    /**
     * Held as a String rather than a boolean, so callers compare text; an unset value comes back
     * as null.
     */
    public String getKeyboardenable(){
        return preference.getString("Keyboardenable",null);
    }
    public void setKeyboardenable(String Keyboardenable){
        editor = preference.edit();
        editor.putString("Keyboardenable",Keyboardenable);
        editor.commit();
    }

    /**
     * Stores any string as given; the class does not parse it.
     */
    public String getResponse(){
        return preference.getString("response",null);
    }
    public void setResponse(String response){
        editor = preference.edit();
        editor.putString("response",response);
        editor.commit();
    }
    /**
     * Keys from here on start in lower case, and key lookup is case-sensitive, so the exact
     * spelling must match in the getter and the setter.
     */
    public String getThroughPermitValidTo(){
        return preference.getString("throughPermitValidTo",null);
    }
    public void setThroughPermitValidTo(String throughPermitValidTo){
        editor = preference.edit();
        editor.putString("throughPermitValidTo",throughPermitValidTo);
        editor.commit();
    }

    public String getThroughPermitExtendsTo(){
        return preference.getString("throughPermitExtendsTo",null);
    }
    public void setThroughPermitExtendsTo(String throughPermitExtendsTo){
        editor = preference.edit();
        editor.putString("throughPermitExtendsTo",throughPermitExtendsTo);
        editor.commit();
    }

    /**
     * Because the default is the four-letter text null, an unset value has to be tested by
     * comparing text; a plain null check never matches.
     */
    public String getConsignmentExitTime(){
        return preference.getString("consignmentExitTime","null");
    }
    public void setConsignmentExitTime(String consignmentExitTime){
        editor = preference.edit();
        editor.putString("consignmentExitTime",consignmentExitTime);
        editor.commit();
    }

    /**
     * The start and end checkpoint coordinates use their own four keys, separate from Latitude and
     * Longitude above, so a device location update does not overwrite them.
     */
    public String getStartCheckLatitude(){
        return preference.getString("startCheckLatitude",null);
    }
    public void setStartCheckLatitude(String startCheckLatitude){
        editor = preference.edit();
        editor.putString("startCheckLatitude",startCheckLatitude);
        editor.commit();
    }
    public String getStartCheckLongitude(){
        return preference.getString("startCheckLongitude",null);
    }
    public void setStartCheckLongitude(String startCheckLongitude){
        editor = preference.edit();
        editor.putString("startCheckLongitude",startCheckLongitude);
        editor.commit();
    }
    public String getEndCheckLatitude(){
        return preference.getString("endCheckLatitude",null);
    }
    public void setEndCheckLatitude(String endCheckLatitude){
        editor = preference.edit();
        editor.putString("endCheckLatitude",endCheckLatitude);
        editor.commit();
    }
    public String getEndCheckLongitude(){
        return preference.getString("endCheckLongitude",null);
    }
    public void setEndCheckLongitude(String endCheckLongitude){
        editor = preference.edit();
        editor.putString("endCheckLongitude",endCheckLongitude);
        editor.commit();
    }
    public String getVechicleNo(){
        return preference.getString("VechicleNo",null);
    }
    public void setVechicleNo(String VechicleNo){
        editor = preference.edit();
        editor.putString("VechicleNo",VechicleNo);
        editor.commit();
    }

    /**
     * Checkpoint ids and names are separate keys on each side, four in all, and nothing here keeps
     * an id matched to its name.
     */
    public String getStartCheckPointId(){
        return preference.getString("StartCheckPointId",null);
    }
    public void setStartCheckPointId(String StartCheckPointId){
        editor = preference.edit();
        editor.putString("StartCheckPointId",StartCheckPointId);
        editor.commit();
    }

    public String getEndCheckPointId(){
        return preference.getString("EndCheckPointId",null);
    }
    public void setEndCheckPointId(String EndCheckPointId){
        editor = preference.edit();
        editor.putString("EndCheckPointId",EndCheckPointId);
        editor.commit();
    }

    public String getStartCheckPointName(){
        return preference.getString("StartCheckPointName",null);
    }
    public void setStartCheckPointName(String StartCheckPointName){
        editor = preference.edit();
        editor.putString("StartCheckPointName",StartCheckPointName);
        editor.commit();
    }

    public String getEndCheckPointName(){
        return preference.getString("EndCheckPointName",null);
    }
    public void setEndCheckPointName(String EndCheckPointName){
        editor = preference.edit();
        editor.putString("EndCheckPointName",EndCheckPointName);
        editor.commit();
    }

    /**
     * Status is free text; this class checks no set of allowed values.
     */
    public String getStatus(){
        return preference.getString("Status",null);
    }
    public void setStatus(String Status){
        editor = preference.edit();
        editor.putString("Status",Status);
        editor.commit();
    }
    /**
     * The token is stored with the other values, so clear removes it as well.
     */
    public String getToken(){
        return preference.getString("token",null);
    }
    public void setToken(String token){
        editor = preference.edit();
        editor.putString("token",token);
        editor.commit();
    }
    /**
     * The key fcmToken is separate from token, so each token is set and read on its own.
     */
    public String getFCMToken(){
        return preference.getString("fcmToken",null);
    }
    public void setFCMToken(String fcmToken){
        editor = preference.edit();
        editor.putString("fcmToken",fcmToken);
        editor.commit();
    }

}
