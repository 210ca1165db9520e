/*
 * Shows a verification screen whose layout, toolbar title and widgets depend on whether the
 * application's vendor type is "vendor". In vendor mode an officer can open crime booking, look up
 * the vendor on the server, or post a verification record; in the other mode a remote image keyed
 * by the nowkaranama number is loaded. Both modes list the bottle details held in PermitFragment's
 * static lists. Dataverify fills the shared json field before starting VendorInspectionAsyncTask,
 * whose postData reads it on a background thread. Both tasks dismiss the shared progressDialog in
 * onPostExecute, then show a result dialog or open AddvendorFragment.
 */
package vendorDetails;

import Utills.CommonClass;
import Utills.TransparentProgressDialog;

import adpters.BottleDetailsListAdapter;
import adpters.GPSTracker;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.journeyapps.barcodescanner.Util;
import com.squareup.picasso.Picasso;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;

import fragments.PermitFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorDetailsFragment extends Fragment{
    /**
     * Root view from onCreateView; which layout was inflated decides which widget fields below get
     * bound.
     */
    View v;
    RecyclerView bottle_details_list;
    Enforcementapplication application;
    TextView book_crime,inspection;
    /**
     * detaillayout, book_crime, inspection and view_product are looked up only in the vendor
     * branch, so they stay null for the other vendor type.
     */
    LinearLayout detaillayout;
    FloatingActionButton view_product;

    /**
     * Shared by both tasks: created in onCreateView and created again in Dataverify, shown when a
     * task starts and passed to CommonClass.dismissTransparentProgressDialog in onPostExecute.
     */
    private TransparentProgressDialog progressDialog;
    /**
     * Read once when the view is created, so a verification sent later reports the position at
     * screen opening, not at the button press.
     */
    Double latitude,longitude;
    /**
     * imageUri holds the image address built in the non-vendor branch of onCreateView.
     */
    String imageUri,url;
    ImageView nowkaranamaimage;
    /**
     * Payload written by Dataverify and read by VendorInspectionAsyncTask.postData; it must be
     * filled before that task starts, which the order of steps in Dataverify ensures.
     */
    JSONObject json;
    /**
     * The vendor type is compared case-insensitively with "vendor" three times; any other value
     * takes the non-vendor layout, title and image path. Type-specific wiring comes first, then
     * the shared GPS, progress dialog and bottle list setup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every getter and setter used later in this class goes through this instance, created
        // fresh on each view creation.
        application = new Enforcementapplication(getActivity());
        if (application.getVendorType().equalsIgnoreCase("vendor")){
            v = inflater.inflate(R.layout.vendor_dtails, container, false);
        }else {
            v = inflater.inflate(R.layout.nowkaranama_dtails, container, false);

        }

        // toolbar and drawerLayout are static members of HomeActvity, so this fragment restyles
        // the host activity directly; the menu icon and unlocked drawer keep the side menu
        // reachable here.
        HomeActvity.toolbar.setBackgroundColor(Color.parseColor("#00bcd4"));
        if (application.getVendorType().equalsIgnoreCase("vendor")) {

            HomeActvity.toolbar.setTitle("Vendor Verification");
        }else {
            HomeActvity.toolbar.setTitle("Nowkaranama Verification");

        }
        HomeActvity.toolbar.setNavigationIcon(R.drawable.menu);
        HomeActvity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        bottle_details_list=v.findViewById(R.id.bottle_details_list);

        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (application.getVendorType().equalsIgnoreCase("vendor")) {

            detaillayout=v.findViewById(R.id.detaillayout);
            book_crime=v.findViewById(R.id.book_crime);
            inspection=v.findViewById(R.id.inspection);
            view_product=v.findViewById(R.id.view_product);
            // Officers whose id starts with "SHO" get the detail layout hidden; for example
            // "SHO12" hides it while "CI12" shows it.
            if (application.getId().startsWith("SHO")){
                detaillayout.setVisibility(View.GONE);
            }else {
                detaillayout.setVisibility(View.VISIBLE);
            }
            // Crime booking replaces the content of containerView and is added to the back stack,
            // so Back returns to this screen.
            book_crime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VendorBookcrimeFragment vendorBookcrimeFragment = new VendorBookcrimeFragment();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                    transaction1.replace(R.id.containerView, vendorBookcrimeFragment);
                    transaction1.addToBackStack(null);
                    transaction1.commit();
                }
            });
            view_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lookup runs when either the district id or the region is non-null.
                    // progressDialog is assigned later in onCreateView, before any click can be
                    // delivered.
                    if (application.getDistId()!=null ||application.getRegion()!=null) {

                        new VendorAsyncTask().execute();
                        progressDialog.show();
                    }
                }
            });
            inspection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm closes the dialog and sends the verification through Dataverify;
                    // cancel only closes it and nothing is sent.
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Do you want to verify?")
                            .setContentText("")
                            .setCancelText("No")
                            .setConfirmText("Yes")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    Dataverify();

                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();

                                }
                            })
                            .show();

                }
            });

        }
        else {
            nowkaranamaimage=v.findViewById(R.id.nowkaranamaimage);
            // State "HPFSAP" selects one default server and any other state the other; when the
            // enforcement.server system property is set, both branches use it. Number N gives
            // "<server>ap/nowkarnama/N.png".
            if (application.getState().equalsIgnoreCase("HPFSAP")){
                imageUri=System.getProperty("enforcement.server", "http://203.0.113.146:7102/")+"ap/nowkarnama/"+application.getNowkaranamaNumber()+".png";
            }else {
                imageUri = System.getProperty("enforcement.server", "http://203.0.113.147:7102/") + "ap/nowkarnama/" + application.getNowkaranamaNumber() + ".png";
            }
            // Picasso loads in the background and scales the image to fill the view; user_logo
            // shows while loading and when loading fails.
            Picasso.with(getActivity())
                    .load(imageUri)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.user_logo)
                    .error(R.drawable.user_logo)
                    .into(nowkaranamaimage);

        }

        GPSTracker gpsTracker = new GPSTracker(getActivity());
        progressDialog = new TransparentProgressDialog(getActivity());

        latitude = gpsTracker.getLatitude();
        longitude = gpsTracker.getLongitude();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        bottle_details_list.setLayoutManager(mLayoutManager);
        bottle_details_list.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives PermitFragment's static lists as they stand now, so the list shows
        // whatever PermitFragment last stored there.
        BottleDetailsListAdapter detalilsListAdapter = new BottleDetailsListAdapter(
                getActivity(), PermitFragment.BottleDetails,PermitFragment.BottleDetailstitle);
        bottle_details_list.setAdapter(detalilsListAdapter);

        return v;
    }
    /**
     * Builds the verification payload into the json field, then starts VendorInspectionAsyncTask.
     * Only vendor, officer, time, place and coordinate fields carry values; the permit, vehicle
     * and detention fields are sent as empty strings. A JSONException is printed and the task
     * still starts with whatever json holds.
     */
    private void Dataverify() {
        JSONObject jsonObject = new JSONObject();
        Calendar cal = Calendar.getInstance();
        // HH is the 24-hour clock with milliseconds, so 3:05:07.042 pm prints as 15:05:07.042;
        // strDate feeds both CheckingTime and the detail's CreatedOn, giving them the same
        // instant.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String strDate = sdf.format(cal.getTime());
        try {

            json = new JSONObject();
            json .put("Id", application.getVendorRegNo());
            json .put("CheckingOfficerUserId", application.getId());
            json .put("CheckingOfficerName", application.getFirstName());
            json .put("CheckingTime", strDate);
            json .put("Remarks", "");
            json .put("CheckingPlace", application.getLocationName());
            // Sends whatever Util.reverseGeoCode returns for the coordinates captured in
            // onCreateView; Latitude and Longitude below send the same values as text, e.g.
            // "17.385".
            json .put("Location", Util.reverseGeoCode(getActivity(), String.valueOf(latitude), String.valueOf(longitude)));
            json .put("LocationId", application.getLocationId());
            json .put("RoleId", application.getRoleId());
            json .put("CreatedBy", application.getFirstName());
            json .put("Latitude", String.valueOf(latitude));
            json .put("Longitude", String.valueOf(longitude));
            json .put("WayInspectionNo","");
            json .put("SerialNo", "");
            json .put("ConsignmentType", "");
            json .put("PermitNo", "");
            json .put("PermitDate", "");
            json .put("PermitIssuingAuthority", "");
            json .put("PermitValidFrom", "");
            json .put("PermitValidTo", "");
            json .put("StartPoint", "");
            json .put("Destination", "");
            json .put("VehicleRegNo", "");
            json .put("IsVehicleDetained", "");
            json .put("DetentionReasons", "");
            json .put("DetensionPeriod", "");
            json .put("DetainedFrom", "");
            json .put("DetainedTo", "");
            json .put("CheckingType", "");
            json .put("CheckingAgency", "");
            json .put("CheckingPlaceMandal", "");
            json .put("CheckingPlaceDist", "");
            json .put("UpdatedBy", "");
            json .put("UpdatedOn", "");

            JSONArray verificationDetails = new JSONArray();

            // The loop runs once, so VerificationDetail is always a one-element array whose only
            // non-empty field is CreatedOn.
            for(int i = 0; i < 1; i++)
            {
                JSONObject verificationDetail = new JSONObject();
                try{

                    verificationDetail.put("WayRegisterId","");
                    verificationDetail.put("Id","");
                    verificationDetail.put("IntoxicantBrand","");
                    verificationDetail.put("IntoxicantMl","");
                    verificationDetail.put("IntoxicantBl","");
                    verificationDetail.put("IntoxicantNoCases","");
                    verificationDetail.put("IntoxicantPpl","");
                    verificationDetail.put("IntoxicantType","");
                    verificationDetail.put("CreatedBy","");
                    verificationDetail.put("CreatedOn",strDate);
                    verificationDetail.put("UpdatedBy","");
                    verificationDetail.put("UpdatedOn","");

                }
                catch(JSONException e){e.printStackTrace();}
                // The inner catch keeps a failed put from skipping this append, so the array still
                // gets its one entry.
                verificationDetails.put(verificationDetail);
            }
            json .put("VerificationDetail",verificationDetails);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        // onPostExecute runs on the main thread after this method returns, so the dialog shown
        // here is the one it dismisses, since it reads the field.
        new VendorInspectionAsyncTask().execute();
        progressDialog = new TransparentProgressDialog(getActivity());
        progressDialog.show();

    }

    /**
     * Creating vendor verification data async call
     */
    private class VendorInspectionAsyncTask extends AsyncTask<String, Integer, String> {

        /**
         * The params are ignored; the whole request is built in postData.
         */
        @Override
        protected String doInBackground(String... params) {

            return postData();
        }

        @Override
        protected void onPostExecute(String result) {

            // An empty result from a failed request makes the JSONObject constructor throw, ending
            // in the generic error dialog. Any "Status" other than "Error", ignoring case, counts
            // as success; a response without "Status" shows nothing.
            CommonClass.dismissTransparentProgressDialog(progressDialog);
            try {
                JSONObject jsonObject = new JSONObject(result);

                if (jsonObject.has("Status")) {

                    String statuscode = jsonObject.getString("Status");
                    if (!statuscode.equalsIgnoreCase("Error")) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Data Verified Successfully!")
                                .setContentText("")
                                .show();

                    } else {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("Invalid Details!")
                                .show();
                    }
                }

            } catch (Exception e) {
                // getActivity returns null once the fragment is detached, so the dialog is skipped
                // then.
                if (getActivity() != null) {
                    CommonClass.commonDialognew(getActivity(), "Oops...", "Something went wrong. Try again.", "OK");
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        /**
         * Posts form fields STATE and Payload (the serialized json) to the verify endpoint.
         * getIpaddress is concatenated directly, so it must end with "/". Returns the response
         * body, or "" when a ClientProtocolException or IOException occurs.
         */
        public String postData()
        {
            // Create a new HttpClient and Post Header
            String result="";
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(application.getIpaddress()+"EnforcementApp/REST/Inspection/verify");

            try
            {

                // The capacity of 1 is only an initial size; the list grows to hold both pairs.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                nameValuePairs.add(new BasicNameValuePair("STATE", application.getState()));
                nameValuePairs.add(new BasicNameValuePair("Payload", json.toString()));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // Attach the session token as a bearer header
                try {
                    // getToken is parsed as JSON, its "dataKey" value is passed to
                    // CommonClass.decrypt and parsed again, and a non-empty "token" becomes the
                    // Bearer header. Any parse or decrypt exception is printed and the request
                    // goes out without an Authorization header.
                    JSONObject sessionjsonobject = new JSONObject(application.getToken());
                    if (sessionjsonobject.has("dataKey")){
                        String sessionvalue = sessionjsonobject.getString("dataKey");
                        String decryptdata=CommonClass.decrypt(sessionvalue);
                        JSONObject jsonobject = new JSONObject(decryptdata);
                        if (jsonobject.has("token")){
                            if (!jsonobject.getString("token").equalsIgnoreCase("")){
                                httpPost.setHeader("Authorization", "Bearer "+jsonobject.getString("token"));
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (BadPaddingException e) {
                    e.printStackTrace();
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
                // Execute HTTP Post Request
                HttpResponse response = httpClient.execute(httpPost);

                InputStream content = response.getEntity().getContent();
                // The body is decoded as ISO-8859-1 through an 8-character buffer; each line gets
                // "\n" appended, so the result ends with a newline, which JSONObject parsing
                // accepts.
                BufferedReader br = new BufferedReader(new InputStreamReader(content,"iso-8859-1"),8);

                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                content.close();
                result = sb.toString();

            }
            catch (ClientProtocolException e)
            {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, releasing the client's connections whether the request
                // succeeded or threw.
                httpClient.getConnectionManager().shutdown();
            }
            return result;
        }
    }
    /**
     * Looks up the vendor by vendor id and state; the reply decides whether AddvendorFragment
     * opens in "Already exist" mode with the vendor's location copied into the application, or in
     * "new" mode.
     */
    private class VendorAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonValues;
            String resp=null;
            try {


                // A JSONException here leaves resp null, which then fails parsing in onPostExecute
                // and shows the generic error dialog.
                jsonValues = new JSONObject();
                jsonValues.put("vendorLocId",application.getVendorId());
                jsonValues.put("state",application.getState());
                String url=application.getIpaddress()+"EnforcementApp/REST/VendorInformationService/vendorinformation";
                resp=CommonClass.postData(url,jsonValues);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return resp;

        }
        @Override
        protected void onPostExecute(String response) {

            CommonClass.dismissTransparentProgressDialog(progressDialog);
            try {
                JSONObject jsonObject = new JSONObject(response);

                // The raw text is checked for "statusCode" before reading it; a "401" shows
                // CommonClass.customDialog, and processing still continues to the "status" check
                // below.
                if (response.contains("statusCode")){
                    try {
                        String statuscode = jsonObject.getString("statusCode");
                        if (statuscode .equalsIgnoreCase("401")){
                            CommonClass.customDialog(VendorDetailsFragment.this.getActivity());

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (jsonObject.has("status")) {

                    // "true" with type "Already exist" copies village, mandal and zone into the
                    // application and opens AddvendorFragment; "true" with any other type does
                    // nothing. Any other status sets type "new" and opens it without copying.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {

                        if (jsonObject.getString("type").equalsIgnoreCase("Already exist")){
                                // getString throws on a missing key, so a reply without one of
                                // these fields lands in the outer catch after the earlier setters
                                // have already run.
                                application.setVillagelName(jsonObject.getString("village"));
                                application.setVillagelId(jsonObject.getString("village_id"));
                                application.setMandalName(jsonObject.getString("mandal"));
                                application.setMandalId(jsonObject.getString("mandal_id"));
                                application.setZonetype(jsonObject.getString("zone_type"));
                                application.setType("Already exist");
                                AddvendorFragment addvendorFragment = new AddvendorFragment();
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                                // Both branches replace containerView and add to the back stack,
                                // so Back returns here from AddvendorFragment.
                                transaction1.replace(R.id.containerView, addvendorFragment);
                                transaction1.addToBackStack(null);
                                transaction1.commit();
                        }

                    } else {
                        application.setType("new");

                        AddvendorFragment addvendorFragment = new AddvendorFragment();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                        transaction1.replace(R.id.containerView, addvendorFragment);
                        transaction1.addToBackStack(null);
                        transaction1.commit();
                    }
                }

            } catch (Exception e) {
                if (getActivity() != null) {
                    CommonClass.commonDialognew(getActivity(), "Oops...", "Something went wrong. Try again.", "OK");
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }
}
