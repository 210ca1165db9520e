/*
 * Shows a scanned bottle's details and lets the officer send a verification record for it to the
 * server. onCreateView restyles the shared home toolbar, fills the list from static data held by
 * PermitFragment or BottleBarcodeListAdapter, and reads GPS coordinates once. It also wires three
 * buttons: book crime opens BottleBookcrimeFragment, view locations starts
 * BottleVerifyListActivity, and inspection asks for confirmation before calling Dataverify.
 * Dataverify builds the request body into the json field and starts BookInspectionAsyncTask, whose
 * background postData posts it with a bearer token and whose onPostExecute reports the outcome in
 * a dialog. The json field and progressDialog are the state shared between the fragment and the
 * task.
 */
package bottleDetails;

import Utills.CommonClass;
import Utills.TransparentProgressDialog;

import adpters.BottleBarcodeListAdapter;
import adpters.BottleDetailsListAdapter;
import adpters.GPSTracker;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import ctel.enforcementmobile.BottleVerifyListActivity;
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

import org.apache.http.HttpEntity;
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

public class BottleDetailsFragment extends Fragment {
    TextView inspection, book_crime;
    RecyclerView bottle_details_list;
    Enforcementapplication application;
    private TransparentProgressDialog progressDialog;
    /**
     * Request body built on the main thread by Dataverify and read by postData on the background
     * thread; execute is called only after the last put, so the object is complete before the task
     * reads it.
     */
    JSONObject json;
    /**
     * Filled once in onCreateView from GPSTracker, so every verification sent from this screen
     * carries the position from when the view was created, both as raw numbers and through reverse
     * geocoding.
     */
    Double latitude, longitude;
    FloatingActionButton viewVerifyLocations;
    LinearLayout informationlayout;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.bottle_dtails, container, false);
        // The toolbar and drawer are static members of HomeActvity, so this restyles the
        // activity-wide toolbar each time the view is created and leaves the drawer unlocked.
        HomeActvity.toolbar.setBackgroundColor(Color.parseColor("#00bcd4"));
        HomeActvity.toolbar.setTitle("Bottle Verification");
        HomeActvity.toolbar.setNavigationIcon(R.drawable.menu);
        HomeActvity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // Clears the static scan field on PermitFragment so the previous barcode is not still
        // shown when the user goes back there.
        PermitFragment.scan_barcode.setText("");
        application = new Enforcementapplication(getActivity());
        bottle_details_list = v.findViewById(R.id.bottle_details_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        book_crime = v.findViewById(R.id.book_crime);
        inspection = v.findViewById(R.id.inspection);
        informationlayout = v.findViewById(R.id.informationlayout);

        GPSTracker tracker = new GPSTracker(getActivity());
        latitude = tracker.getLatitude();
        longitude = tracker.getLongitude();

        viewVerifyLocations = v.findViewById(R.id.viewVerifyLocations);
        // Users whose id starts with the prefix SHO get the information section hidden; every
        // other id sees it.
        if (application.getId().startsWith("SHO")) {
            informationlayout.setVisibility(View.GONE);
        } else {
            informationlayout.setVisibility(View.VISIBLE);
        }

       // Swaps this fragment for BottleBookcrimeFragment in the shared container; adding the
       // transaction to the back stack lets Back return to these details.
       book_crime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottleBookcrimeFragment bottleBookcrimeFragment = new BottleBookcrimeFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.containerView, bottleBookcrimeFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });



        bottle_details_list.setLayoutManager(layoutManager);
        bottle_details_list.setItemAnimator(new DefaultItemAnimator());
        // PermitFragment's flag is checked first, so when both flags are true its data wins; when
        // neither is true no adapter is set and the list stays empty.
        if (PermitFragment.bottleclick == true) {
            bottle_details_list.setAdapter(new BottleDetailsListAdapter(getActivity(), PermitFragment.BottleDetails, PermitFragment.BottleDetailstitle));
        } else if (BottleBarcodeListAdapter.casebottleclick == true) {
            bottle_details_list.setAdapter(new BottleDetailsListAdapter(getActivity(), BottleBarcodeListAdapter.BottleDetails, BottleBarcodeListAdapter.BottleDetailstitle));
        }
        // Nothing is sent unless the user confirms: Yes dismisses the dialog and runs Dataverify,
        // No only cancels it.
        inspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Opens the list of verification locations as a separate activity, leaving this fragment
        // in place beneath it.
        viewVerifyLocations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BottleVerifyListActivity.class);
                getActivity().startActivity(intent);
            }
        });

        return v;
    }

    /**
     * Builds the verification body and sends it. Only Id, officer, time, place, location and
     * coordinates carry values, and the remaining keys are sent as empty strings. A JSONException
     * is only printed, and the request is still sent with whatever keys were added before it.
     */
    private void Dataverify() {
        Calendar cal = Calendar.getInstance();
        // Timestamp with millisecond precision in the device's default time zone; the same string
        // fills CheckingTime and the detail entry's CreatedOn.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDate = simpleDateFormat.format(cal.getTime());
        try {
            json = new JSONObject();
            json.put("Id", PermitFragment.SHCode);
            json.put("CheckingOfficerUserId", application.getId());
            json.put("CheckingOfficerName", application.getFirstName());
            json.put("CheckingTime", formattedDate);
            json.put("Remarks", "");
            json.put("CheckingPlace", application.getLocationName());
            // Turns the stored coordinates into a place description through the scanner library's
            // Util helper; this runs on the main thread before the task starts.
            json.put("Location", Util.reverseGeoCode(getActivity(), String.valueOf(latitude), String.valueOf(longitude)));
            json.put("LocationId", application.getLocationId());
            json.put("RoleId", application.getRoleId());
            json.put("CreatedBy", application.getFirstName());
            json.put("Latitude", String.valueOf(latitude));
            json.put("Longitude", String.valueOf(longitude));
            json.put("WayInspectionNo", "");
            json.put("SerialNo", "");
            json.put("ConsignmentType", "");
            json.put("PermitNo", "");
            json.put("PermitDate", "");
            json.put("PermitIssuingAuthority", "");
            json.put("PermitValidFrom", "");
            json.put("PermitValidTo", "");
            json.put("StartPoint", "");
            json.put("Destination", "");
            json.put("VehicleRegNo", "");
            json.put("IsVehicleDetained", "");
            json.put("DetentionReasons", "");
            json.put("DetensionPeriod", "");
            json.put("DetainedFrom", "");
            json.put("DetainedTo", "");
            json.put("CheckingType", "");
            json.put("CheckingAgency", "");
            json.put("CheckingPlaceMandal", "");
            json.put("CheckingPlaceDist", "");
            json.put("UpdatedBy", "");
            json.put("UpdatedOn", "");
            JSONArray jarray = new JSONArray();
            // The loop runs exactly once, so VerificationDetail is an array holding a single entry
            // whose fields are empty apart from CreatedOn.
            for (int i = 0; i < 1; i++) {
                JSONObject verificationDetail = new JSONObject();
                try {
                    verificationDetail.put("WayRegisterId", "");
                    verificationDetail.put("Id", "");
                    verificationDetail.put("IntoxicantBrand", "");
                    verificationDetail.put("IntoxicantMl", "");
                    verificationDetail.put("IntoxicantBl", "");
                    verificationDetail.put("IntoxicantNoCases", "");
                    verificationDetail.put("IntoxicantPpl", "");
                    verificationDetail.put("IntoxicantType", "");
                    verificationDetail.put("CreatedBy", "");
                    verificationDetail.put("CreatedOn", formattedDate);
                    verificationDetail.put("UpdatedBy", "");
                    verificationDetail.put("UpdatedOn", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jarray.put(verificationDetail);
            }

            json.put("VerificationDetail", jarray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The task starts before the progress dialog is created, but onPostExecute is posted to
        // the main thread, which is still running this method, so progressDialog is assigned
        // before onPostExecute dismisses it.
        new BookInspectionAsyncTask().execute();
        progressDialog = new TransparentProgressDialog(getActivity());
        progressDialog.show();
    }

    /**
     * Runs postData off the main thread and turns its reply into a dialog on the main thread; the
     * params and progress values are not used.
     */
    private class BookInspectionAsyncTask extends AsyncTask<String, Integer,
            String> {

        @Override
        protected String doInBackground(String... params) {
            return postData();
        }

        @Override
        protected void onPostExecute(String result) {
            // result is "" when the request failed. Parsing that throws, and the catch says that
            // something went wrong. A reply with no Status key shows nothing.
            Log.e("json", "" + result);
            // Dismissed before parsing so the spinner closes whatever the reply holds.
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("Status")) {
                    // Any Status other than Error, compared ignoring case, counts as success: for
                    // example Ok shows the success dialog, while error or ERROR shows Invalid
                    // Details.
                    if (!jsonObject.getString("Status").equalsIgnoreCase("Error")) {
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
            } catch (Exception ex) {
                // getActivity() is null once the fragment has been detached before the reply
                // arrives; the dialog is skipped then because it needs a context.
                if (getActivity() != null) {
                    CommonClass.commonDialognew(getActivity(), "Oops...", "Something went wrong. Try again.", "OK");
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        /**
         * Posts a form with two fields to the verify endpoint under the configured server address
         * and returns the reply body. STATE comes from the application settings and Payload holds
         * the JSON text. After a protocol or I/O failure it returns the empty string it started
         * with.
         */
        public String postData() {
            String responseString = "";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(application.getIpaddress() + "EnforcementApp/REST/Inspection/verify");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("STATE", application.getState()));
                nameValuePairs.add(new BasicNameValuePair("Payload", json.toString()));
                // No charset is passed here, so the form fields are encoded with the library's
                // default charset.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                try {
                    // The stored token is a JSON object whose dataKey is passed through
                    // CommonClass.decrypt into another JSON object, and only a non-empty token
                    // inside that object is sent as the bearer Authorization header. If any step
                    // throws or a key is absent, the exception is printed and the request goes out
                    // without the header.
                    JSONObject mainJsonObj = new JSONObject(application.getToken());
                    if (mainJsonObj.has("dataKey")) {
                        String outputText = CommonClass.decrypt(mainJsonObj.getString("dataKey"));
                        JSONObject jsonObject = new JSONObject(outputText);
                        if (jsonObject.has("token")) {
                            if (!jsonObject.getString("token").equalsIgnoreCase("")) {
                                httppost.setHeader("Authorization", "Bearer " + jsonObject.getString("token"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                InputStream is = r_entity.getContent();
                // The reply is decoded as ISO-8859-1 and read line by line. readLine drops each
                // line break and a newline is appended back, so a body of {"Status":"Ok"} comes
                // back as that text plus a trailing newline, which the JSON parser accepts.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                responseString = sb.toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike; each call builds its own client, so shutting
                // its connection manager down frees that call's connections.
                httpclient.getConnectionManager().shutdown();
            }
            return responseString;
        }

    }

}
