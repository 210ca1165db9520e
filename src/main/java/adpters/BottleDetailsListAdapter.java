/*
 * Shows a list of label/value rows built from two parallel lists and turns taps into server
 * lookups. The stored vendor type decides the mode. With "Nowkaraname", tapping the "Vendor
 * Register Number" row posts that number to the vendor service; VendorAsyncTask then rebuilds both
 * lists from the reply and opens VendorDetailsFragment. With no type set, tapping any row posts
 * the first row's value to the heal-code service if it starts with "890"; FetchHealcodeAsyncTask
 * then fills SHBarcodes and opens ViewShcodeFragment. The tap sets the fields each task reads
 * (regno, casebarcode) and shows progressDialog, which the task dismisses.
 */
package adpters;

import Utills.CommonClass;
import Utills.TransparentProgressDialog;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.R;

import fragments.ViewShcodeFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vendorDetails.VendorDetailsFragment;

public class BottleDetailsListAdapter extends RecyclerView.Adapter<BottleDetailsListAdapter.ViewHolders>{
    /**
     * Parallel lists: value i of BottleDetails is shown beside label i of BottleDetailstitle, so
     * both must keep the same length. They are the caller's list objects, stored as given, and
     * VendorAsyncTask refills them in place.
     */
    ArrayList<String> BottleDetails,BottleDetailstitle;
    private Context context;
    Enforcementapplication application;
    private TransparentProgressDialog progressDialog;
    /**
     * Barcode that FetchHealcodeAsyncTask posts; the tap sets it just before the task starts.
     */
    String casebarcode;
    /**
     * Value of the last row tapped in the "Nowkaraname" mode, read by VendorAsyncTask when it
     * posts. It is static, so every instance of this adapter shares it.
     */
    public   static   String regno;
    /**
     * Heal codes from the last successful case lookup made from any instance of this class. The
     * list is cleared and refilled before ViewShcodeFragment opens, and being static it outlives
     * the adapter.
     */
    public static ArrayList<String> SHBarcodes=new ArrayList<>();

    private FragmentActivity myContext;


    public BottleDetailsListAdapter(Context context, ArrayList<String> BottleDetails, ArrayList<String> BottleDetailstitle) {

        this.BottleDetails=BottleDetails;
        this.BottleDetailstitle=BottleDetailstitle;
        this.context=context;
        // Source of the vendor type, state and server address read below, and the place the vendor
        // reply's fields are written back to.
        application = new Enforcementapplication(context);



    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bottle_row, viewGroup, false);
        return new ViewHolders(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolders holder, final int position) {

        // A new dialog is made on every bind, so the field holds the one from the most recent
        // bind. Taps show it and the tasks dismiss it through this field, not through a per-row
        // copy.
        progressDialog = new TransparentProgressDialog(context);

        holder.bottle_details.setText(BottleDetails.get(position).toString());
        holder.bottle_detailstitle.setText(BottleDetailstitle.get(position).toString());

        // Colour only. With the type "Nowkaraname" (any case, e.g. "NOWKARANAME"), the "Vendor
        // Register Number" row gets the highlight #00bcd4. With any other type, every row is
        // black. With no type, the "Case Code" row is highlighted. Every branch sets a colour, so
        // a recycled row never keeps an old highlight.
        if (application.getVendorType()!=null){

            if (application.getVendorType().equalsIgnoreCase("Nowkaraname")){

                if (BottleDetailstitle.get(position).toString().equalsIgnoreCase("Vendor Register Number")){

                    holder.bottle_details.setTextColor(Color.parseColor("#00bcd4"));

                }
                else {
                    holder.bottle_details.setTextColor(Color.parseColor("#000000"));

                }

            }
            else {
                holder.bottle_details.setTextColor(Color.parseColor("#000000"));

            }
        }
        else {

            if(BottleDetailstitle.get(position).toString().equalsIgnoreCase("Case Code")){

                holder.bottle_details.setTextColor(Color.parseColor("#00bcd4"));

            }else {
                holder.bottle_details.setTextColor(Color.parseColor("#000000"));

            }

        }

        // Listeners follow the same modes; with a vendor type other than "Nowkaraname", no
        // listener is set here.
        if (application.getVendorType()!=null){

            if (application.getVendorType().equalsIgnoreCase("Nowkaraname")){
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Checked again at tap time because the type can change after binding.
                        // The register row's tap sets it to "vendor" as it sends the lookup, so
                        // later taps do nothing until the type is set back.
                        if (application.getVendorType().equalsIgnoreCase("Nowkaraname")){

                            holder.bottle_details.setTextColor(Color.parseColor("#00bcd4"));

                            // Set on any row's tap, but the lookup below starts only after the
                            // register row's tap, so the request carries that row's value.
                            regno= BottleDetails.get(position).toString();

                            if (BottleDetailstitle.get(position).toString().equalsIgnoreCase("Vendor Register Number")){
                                // Nothing in this class sets the type back, so it stays "vendor"
                                // even when the reply reports failure.
                                application.setVendorType("vendor");
                                new VendorAsyncTask().execute();

                                // Shown after execute. onPostExecute runs on the main thread,
                                // which is busy with this click until it returns, so the dismiss
                                // cannot come before this show.
                                progressDialog.show();
                            }


                        }



                    }
                });

            }
        }
        else {


            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Uses the first row's value, not the tapped row's. Any row starts the case
                    // lookup, but only when item 0 starts with "890"; otherwise the tap does
                    // nothing. E.g. with "890123" as the first value, "890123" is posted whichever
                    // row is tapped.
                    if(BottleDetails.get(0).toString().startsWith("890")){

                        // Offline, no task starts and only the warning is shown.
                        if(CommonClass.isNetworkAvailbale(context)){

                            casebarcode=BottleDetails.get(0).toString();



                            new FetchHealcodeAsyncTask().execute();

                            progressDialog.show();

                        }else{

                            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("No network available ")
                                    .setContentText("Please connect to network and try again ")
                                    .setConfirmText("OK")
                                    .show();

                        }

                    }




                }
            });


        }


    }

    @Override
    public int getItemCount() {
        // The titles list is read at the same positions, so it must be at least this long.
        return BottleDetails.size();
    }

    /**
     * Holds the row's value view, its label view and the container that receives the tap listener.
     */
    public class ViewHolders extends RecyclerView.ViewHolder {
        TextView bottle_details,bottle_detailstitle;
        LinearLayout layout;
        public ViewHolders(View itemView) {
            super(itemView);

            bottle_details=itemView.findViewById(R.id.bottle_details);
            bottle_detailstitle=itemView.findViewById(R.id.bottle_detailstitle);
            layout=itemView.findViewById(R.id.layout);




        }
    }




    /**
     * Posts casebarcode with the stored state to the heal-code service on a background thread.
     * Back on the main thread, it either opens ViewShcodeFragment with type "Case" or shows why it
     * can't.
     */
    private class FetchHealcodeAsyncTask extends AsyncTask<String, Integer, String> {
        String response_json_str;

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject jsonparams=new JSONObject();
                jsonparams.put("healCode",casebarcode);
                jsonparams.put("state",application.getState());

                // The endpoint is the stored server address with this path appended directly, so
                // the address has to end with a slash.
                response_json_str = CommonClass.postData(application.getIpaddress()+"EnforcementApp/REST/EnforcementFetchHealcode/fetchheal",jsonparams);
            } catch (JSONException e) {
                // The response stays null here. Parsing it then fails in onPostExecute and the
                // outer catch shows that something went wrong.
                e.printStackTrace();
            }

            return response_json_str;
        }

        @Override
        protected void onPostExecute(String response) {

            // Dismissed before parsing, so the dialog closes on every outcome, including the error
            // paths.
            progressDialog.dismiss();

            try{

                JSONObject json=new JSONObject(response);

                // A raw-text check comes first. A reply containing "statusCode" with the value
                // "401" triggers CommonClass.customDialog, and processing still continues to the
                // "status" check. If the text holds "statusCode" but not as a key, getString
                // throws and the inner catch only logs it.
                if (response.contains("statusCode")){
                    try {

                        if (json.getString("statusCode").equalsIgnoreCase("401")) {

                            CommonClass.customDialog(context);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }



                // A reply with no "status" key ends here, with no dialog beyond any 401 handling.
                if(json.has("status")) {

                    // Anything other than "false" counts as success. "healCode" must then be an
                    // array; otherwise getJSONArray throws and the outer catch shows that
                    // something went wrong.
                    if (!json.getString("status").equalsIgnoreCase("false")){

                        JSONArray jsonArray=json.getJSONArray("healCode");
                        // Cleared only after getJSONArray has succeeded, so a reply without a
                        // valid array leaves the previous codes in place.
                        SHBarcodes.clear();

                        for(int i=0;i<jsonArray.length();i++){

                            // Each element is stored through toString, so numbers become text:
                            // [123,"ab"] gives "123" and "ab".
                            SHBarcodes.add(jsonArray.get(i).toString());

                        }



                        // E.g. {"status":"true","healCode":["A","B"]} stores two codes and opens
                        // the fragment. An empty array reaches the "There are no Heal code!"
                        // dialog instead.
                        if(SHBarcodes.size()>0){

                            Fragment fragment=new ViewShcodeFragment();
                            // The context must be a FragmentActivity; otherwise the cast throws
                            // and the outer catch shows the generic error.
                            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.containerView, fragment);

                            Bundle bundle = new Bundle();

                            // The fragment receives "Case" from here and "tp" from
                            // CaseBarcodeListAdapter.
                            bundle.putString("type","Case");

                            fragment.setArguments(bundle);

                            // On the back stack, so Back returns to this list.
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();


                        }
                        else{
                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Oops...")
                                    .setContentText("There are no Heal code!")
                                    .show();
                        }

                    }
                    else{
                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("There are no Heal Codes!")
                                .show();
                    }
                }
            } catch (Exception e) {
                // A null reply, unparsable text, a missing "healCode" array and a failed cast all
                // end here with the same message.
                CommonClass.commonDialognew(context, "Oops...", "Something went wrong. Try again.", "OK");
            }

        }
    }


    /**
     * Posts regno with the stored state to the vendor service. On success it refills this
     * adapter's two lists with the vendor's fields, saves several of them on the application, and
     * opens VendorDetailsFragment.
     */
    private class VendorAsyncTask extends AsyncTask<String, Integer, String> {
        String response_json_str;

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                JSONObject jsonobject =new JSONObject();

                jsonobject.put("vendor",regno);
                jsonobject.put("state",application.getState());

                response_json_str = CommonClass.postData(application.getIpaddress()+"EnforcementApp/REST/EnforcementVenderService/vendor",jsonobject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return response_json_str;
        }

        @Override
        protected void onPostExecute(String response) {
            progressDialog.dismiss();
            try{

                JSONObject json=new JSONObject(response);

                // Same 401 handling as the heal-code task: processing continues after the dialog.
                if (response.contains("statusCode")){

                    try {

                        if(json.getString("statusCode").equalsIgnoreCase("401")){

                            CommonClass.customDialog(context);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }

                if(json.has("status")) {

                    // Only "true" (any case) counts as success here, unlike the heal-code task,
                    // which accepts anything but "false". Any other value leads to "Invalid
                    // details!".
                    if(json.getString("status").equalsIgnoreCase("true")){

                        // These are the caller's lists, shown on the screen: they are emptied
                        // only for the vendor's rows, which replace them.
                        BottleDetails.clear();
                        BottleDetailstitle.clear();

                        application.setVendorType("vendor");

                        // Every field below follows one pattern: it is taken only when the key
                        // exists and its text is not "null". getString returns a JSON null as
                        // "null", so both forms are skipped. Each value is added with its label in
                        // the same step, keeping the lists equal in length and in this fixed
                        // order.
                        if(json.has("venderId")){
                            if (!json.getString("venderId").equalsIgnoreCase("null")){
                                // The id is saved on the application but gets no row.
                                application.setVendorId(json.getString("venderId"));

                            }
                        }


                        // E.g.
                        // {"status":"true","vendorName":"Shop","vendorCode":null,"region":"North"}
                        // yields the rows Vendor Name=Shop and Region=North, and saves "North" as
                        // the region.
                        if(json.has("vendorName")){
                            if (!json.getString("vendorName").equalsIgnoreCase("null")){
                                BottleDetails.add(json.getString("vendorName"));
                                BottleDetailstitle.add("Vendor Name");
                            }

                        }

                        if(json.has("vendorCode")){
                            if (!json.getString("vendorCode").equalsIgnoreCase("null")) {
                                BottleDetails.add(json.getString("vendorCode"));
                                BottleDetailstitle.add("Vendor Code");



                            }
                        }


                        if(json.has("vendorRegNo")){
                            if (!json.getString("vendorRegNo").equalsIgnoreCase("null")) {

                                // Saved on the application as well as shown.
                                application.setVendorRegNo(json.getString("vendorRegNo"));

                                BottleDetails.add(json.getString("vendorRegNo"));
                                BottleDetailstitle.add("Vendor RegNo");
                            }
                        }


                        if(json.has("retailerCode")){
                            if (!json.getString("retailerCode").equalsIgnoreCase("null")) {
                                BottleDetails.add(json.getString("retailerCode"));
                                BottleDetailstitle.add("Retailer Code");
                            }
                        }


                        if(json.has("vendorTypeCode")){

                            if (!json.getString("vendorTypeCode").equalsIgnoreCase("null")){
                                BottleDetails.add(json.getString("vendorTypeCode"));
                                BottleDetailstitle.add("Vendor Type Code");

                            }

                        }


                        if(json.has("licenseeName")){

                            if (!json.getString("licenseeName").equalsIgnoreCase("null")){
                                BottleDetails.add(json.getString("licenseeName"));
                                BottleDetailstitle.add("Licensee Name");


                            }
                        }


                        if(json.has("licenseNo")){

                            if (!json.getString("licenseNo").equalsIgnoreCase("null")){
                                BottleDetails.add(json.getString("licenseNo"));
                                BottleDetailstitle.add("Licensee Number");

                            }

                        }


                        if(json.has("licenseIssueDate")){
                            if (!json.getString("licenseIssueDate").equalsIgnoreCase("null")){
                                BottleDetails.add(json.getString("licenseIssueDate"));
                                BottleDetailstitle.add("License Issue Date");

                            }

                        }


                        if(json.has("licenseExpiryDate")){
                            if (!json.getString("licenseExpiryDate").equalsIgnoreCase("null")){
                                BottleDetails.add(json.getString("licenseExpiryDate"));
                                BottleDetailstitle.add("License Expiry Date");

                            }

                        }


                        if(json.has("panNumber")){
                            if (!json.getString("panNumber").equalsIgnoreCase("null")){
                                BottleDetails.add(json.getString("panNumber"));
                                BottleDetailstitle.add("Pancard Number");

                            }

                        }

                        if(json.has("gazetteCode")){
                            if (!json.getString("gazetteCode").equalsIgnoreCase("null")){
                                BottleDetails.add(json.getString("gazetteCode"));
                                BottleDetailstitle.add("Gazette Code");

                            }

                        }

                        if(json.has("apbclDepotCode")){

                            if (!json.getString("apbclDepotCode").equalsIgnoreCase("null")){
                                BottleDetails.add(json.getString("apbclDepotCode"));
                                // The depot code is shown under "Depot Name" and saved as the
                                // district name.
                                BottleDetailstitle.add("Depot Name");
                                application.setDistName(json.getString("apbclDepotCode"));


                            }

                        }

                        if(json.has("exDistCode")){

                            if (!json.getString("exDistCode").equalsIgnoreCase("null")){
                                BottleDetails.add(json.getString("exDistCode"));
                                BottleDetailstitle.add("ExDist Name");
                            }

                        }


                        if(json.has("revDistCode")){
                            if (!json.getString("revDistCode").equalsIgnoreCase("null")){
                                BottleDetails.add(json.getString("revDistCode"));
                                BottleDetailstitle.add("RevDist Code");
                                // Saved as the district id as well as shown.
                                application.setDistId(json.getString("revDistCode"));

                            }

                        }

                        if(json.has("exCircleCode")){
                            if (!json.getString("exCircleCode").equalsIgnoreCase("null")){
                                BottleDetails.add(json.getString("exCircleCode"));
                                BottleDetailstitle.add("ExCircle Name");
                            }

                        }





                        if(json.has("region")){
                            if (!json.getString("region").equalsIgnoreCase("null") ){
                                BottleDetails.add(json.getString("region"));
                                BottleDetailstitle.add("Region");
                                // Saved as the region as well as shown.
                                application.setRegion(json.getString("region"));
                            }

                        }


                        if(json.has("address")){
                            if (!json.getString("address").equalsIgnoreCase("null")){
                                BottleDetails.add(json.getString("address"));
                                BottleDetailstitle.add("Address");

                            }

                        }



                        // The fragment below opens with no arguments; the rebuilt lists reach the
                        // application through these two calls.
                        application.setBottleDetails(BottleDetails);
                        application.setBottleDetailstitle(BottleDetailstitle);



                        Fragment fragment=new VendorDetailsFragment();

                        // The same FragmentActivity cast as in the heal-code task; a failure lands
                        // in the outer catch.
                        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.containerView, fragment);

                        fragmentTransaction.addToBackStack(null);

                        fragmentTransaction.commit();


                    }

                    else{


                        // Reached for any "status" other than "true"; the vendor type stays as the
                        // tap set it.
                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("Invalid details!")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();

                    }
                }

            } catch (Exception e) {
                // A null or unparsable reply and a failed cast end here with the generic message.
                CommonClass.commonDialognew(context, "Oops...", "Something went wrong. Try again.", "OK");
            }

        }
    }

}
