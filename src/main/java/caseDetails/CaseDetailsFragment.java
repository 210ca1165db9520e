/*
 * Shows the bottle details of a scanned case and lets the officer submit a verification for it.
 * onCreateView sets up the toolbar and drawer that HomeActvity holds statically, reads one GPS
 * fix, and binds PermitFragment's static bottle lists to a RecyclerView. After the officer
 * confirms, Dataverify builds a JSON payload into the shared json field and starts
 * CaseInspectionAsyncTask. That task's postData sends the payload as form data on a background
 * thread, and onPostExecute reports the result on the UI thread. The json field must be filled
 * before execute is called, and progressDialog is shared between the task and the fragment.
 */
package caseDetails;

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

import com.journeyapps.barcodescanner.Util;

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

public class CaseDetailsFragment extends Fragment {
    RecyclerView bottle_details_list;
    TextView  book_crime, inspection;
    Enforcementapplication application;
    LinearLayout informationlayout;
    /**
     * Request body built by Dataverify and read by postData on the background thread; it is
     * replaced on every verification.
     */
    JSONObject json;
    private TransparentProgressDialog progressDialog;
    /**
     * Captured once when the view is created and not refreshed, so a verification sends the
     * position from when the screen opened.
     */
    Double latitude,longitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bottle_dtails, container, false);
        // A fresh Enforcementapplication supplies the user id, name, role, location, stored token,
        // server address and state used below.
        application = new Enforcementapplication(getActivity());
        // Dereferences PermitFragment's static scan field, so PermitFragment must have created it
        // before this screen is shown.
        PermitFragment.scan_barcode.setText("");
        // These toolbar and drawer objects are static on HomeActvity, so the changes apply to the
        // host activity's shared bar; unlocking the drawer lets the menu icon open it again.
        HomeActvity.toolbar.setBackgroundColor(Color.parseColor("#00bcd4"));
        HomeActvity.toolbar.setTitle("Case Verification");
        HomeActvity.toolbar.setNavigationIcon(R.drawable.menu);
        HomeActvity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        bottle_details_list = rootView.findViewById(R.id.bottle_details_list);
        book_crime = rootView.findViewById(R.id.book_crime);
        inspection = rootView.findViewById(R.id.inspection);
        informationlayout = rootView.findViewById(R.id.informationlayout);

        GPSTracker mGPS = new GPSTracker(getActivity());
        latitude =mGPS.getLatitude();
        longitude = mGPS.getLongitude();

        // SHO users do not see the information section
        if (application.getId().startsWith("SHO")){
            informationlayout.setVisibility(View.GONE);
        }else {
            informationlayout.setVisibility(View.VISIBLE);
        }

        book_crime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaseBookcrimeFragment caseBookcrimeFragment = new CaseBookcrimeFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Replaces whatever is in containerView; adding to the back stack lets Back return
                // to this case screen.
                fragmentTransaction.replace(R.id.containerView, caseBookcrimeFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();


            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        bottle_details_list.setLayoutManager(mLayoutManager);
        bottle_details_list.setItemAnimator(new DefaultItemAnimator());
        // The adapter reads PermitFragment's static BottleDetails and BottleDetailstitle lists, so
        // the scan must have filled them before this view is built.
        BottleDetailsListAdapter bottleDetailsAdapter = new BottleDetailsListAdapter(getActivity(), PermitFragment.BottleDetails,PermitFragment.BottleDetailstitle);
        bottle_details_list.setAdapter(bottleDetailsAdapter);

        inspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the Yes button reaches Dataverify; No just cancels the dialog.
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

        return rootView;

    }

    private void Dataverify() {
        json = new JSONObject();
        Calendar mcurrentTime = Calendar.getInstance();
        // Formats the device's local time with millisecond precision; the same string is used for
        // CheckingTime and for the detail's CreatedOn.
        String mydate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(mcurrentTime.getTime());
        try {

            // The case being verified is identified by the code PermitFragment stored when the
            // case was scanned.
            json.put("Id", PermitFragment.CaseCode);
            json.put("CheckingOfficerUserId", application.getId());
            json.put("CheckingOfficerName", application.getFirstName());
            json.put("CheckingTime", mydate);
            json.put("Remarks", "");
            json.put("CheckingPlace", application.getLocationName());
            // Turns the stored coordinates into a place description through Util.reverseGeoCode;
            // the raw values are also sent as Latitude and Longitude.
            json.put("Location", Util.reverseGeoCode(getActivity(),String.valueOf(latitude),String.valueOf(longitude)));
            json.put("LocationId", application.getLocationId());
            json.put("RoleId", application.getRoleId());
            json.put("CreatedBy", application.getFirstName());
            json.put("Latitude", String.valueOf(latitude));
            json.put("Longitude", String.valueOf(longitude));
            // Fields this screen does not collect are sent as empty strings, so the server still
            // receives every key.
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


            JSONArray verificationDetails = new JSONArray();
            // The bound of 1 makes this loop run once, producing a single detail entry that is
            // blank except for CreatedOn.
            for (int arrc = 0; arrc < 1; arrc++) {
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
                    verificationDetail.put("CreatedOn", mydate);
                    verificationDetail.put("UpdatedBy", "");
                    verificationDetail.put("UpdatedOn", "");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                verificationDetails.put(verificationDetail);
            }
            json.put("VerificationDetail", verificationDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog is created after execute, but onPostExecute runs later on this same UI
        // thread, so progressDialog is already assigned when it is dismissed.
        new CaseInspectionAsyncTask().execute();
        progressDialog = new TransparentProgressDialog(getActivity());
        progressDialog.show();
    }


    private class CaseInspectionAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... arg0) {

            // Runs off the UI thread; it returns an empty string when the request fails.
            return postData();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                // An empty result from a failed request makes this constructor throw, which leads
                // to the generic "Something went wrong" dialog.
                JSONObject obj = new JSONObject(result);
                // A response with no Status key dismisses the spinner and shows nothing.
                if (obj.has("Status")) {
                    String status = obj.getString("Status");
                    // Any status other than "Error" (ignoring case) counts as success; for
                    // example, "Success" or "ok" both show the success dialog.
                    if (!status.equalsIgnoreCase("Error")) {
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
                // Skips the dialog when the fragment is no longer attached, because there is no
                // activity to show it in.
                if (getActivity() != null) {
                    CommonClass.commonDialognew(getActivity(), "Oops...", "Something went wrong. Try again.", "OK");
                }
            }

        }

        /**
         * Sends a URL-encoded form with two fields, STATE and Payload (json as a string), and
         * returns the raw response body.
         */
        public String postData() {
            String responseText = "";
            HttpClient httpClient = new DefaultHttpClient();
            // The path is appended with no separator, so the stored address must already end in a
            // slash.
            HttpPost httpPost = new HttpPost(application.getIpaddress()+"EnforcementApp/REST/Inspection/verify");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("STATE", application.getState()));
                nameValuePairs.add(new BasicNameValuePair("Payload", json.toString()));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                try {

                    // The stored token holds an encrypted "dataKey" that wraps the bearer token
                    JSONObject obj = new JSONObject(application.getToken());
                    if (obj.has("dataKey")) {
                        String decrypt = CommonClass.decrypt(obj.getString("dataKey"));
                        JSONObject tokenJson = new JSONObject(decrypt);
                        if (tokenJson.has("token")) {
                            // A missing or empty token also leaves the header off.
                            if (!tokenJson.getString("token").equalsIgnoreCase("")) {
                                httpPost.setHeader("Authorization", "Bearer "+tokenJson.getString("token"));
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
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream is = httpEntity.getContent();
                // The body is decoded as ISO-8859-1, and readLine drops line breaks, so each line
                // gets "\n" added back; the result therefore ends with a newline, which the JSON
                // parser treats as whitespace.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                responseText = sb.toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Each call creates its own client, so shutting down its connection manager here
                // releases that client's connections whether or not the request succeeded.
                httpClient.getConnectionManager().shutdown();
            }
            return responseText;
        }

        /**
         * Nothing in this task calls publishProgress, so this override has nothing to handle.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
        }

    }
}
