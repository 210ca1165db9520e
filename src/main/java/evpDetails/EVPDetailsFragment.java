/*
 * Shows the bottle details held on PermitFragment as a list and, once the officer confirms, posts
 * a verification record to the server and reports the outcome in a dialog. onCreateView reads the
 * GPS position once, wires the book-crime button to swap in EVPBookcrimeFragment, and wires the
 * inspection button to a yes/no dialog whose Yes calls Dataverify. Dataverify fills the shared
 * json field from stored session values and PermitFragment's static permit fields, then starts
 * EvpInspectionAsyncTask. That task's postData sends the json off the UI thread, and its
 * onPostExecute parses the reply. json must be fully built before the task starts, since postData
 * reads it from the background thread.
 */
package evpDetails;

import Utills.CommonClass;
import Utills.TransparentProgressDialog;

import adpters.BottleDetailsListAdapter;
import adpters.GPSTracker;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

public class EVPDetailsFragment extends Fragment {
    /**
     * Created in Dataverify just after the task starts and dismissed in onPostExecute, so it
     * exists only once a verification has been sent.
     */
    private TransparentProgressDialog progressDialog;
    RecyclerView bottle_details_list;
    Enforcementapplication application;
    /**
     * Request body built by Dataverify and serialized by postData as the Payload form field; each
     * verification replaces it with a new object.
     */
    JSONObject json;
    LinearLayout informationlayout;
    TextView inspection, book_crime;
    /**
     * Read once when the view is created; Dataverify sends these same values, so a change of
     * position after that is not reflected in the request.
     */
    Double latitude, longitude;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bottle_dtails, container, false);
        HomeActvity.toolbar.setBackgroundColor(Color.parseColor("#00bcd4"));
        HomeActvity.toolbar.setTitle("EVP Verification");
        application = new Enforcementapplication(getActivity());
        bottle_details_list = rootView.findViewById(R.id.bottle_details_list);
        book_crime = rootView.findViewById(R.id.book_crime);
        inspection = rootView.findViewById(R.id.inspection);
        informationlayout = rootView.findViewById(R.id.informationlayout);

        GPSTracker gpsTracker = new GPSTracker(getActivity());
        latitude = gpsTracker.getLatitude();
        longitude = gpsTracker.getLongitude();

        // Ids that start with the exact, case-sensitive prefix "SHO" hide informationlayout; every
        // other id shows it.
        if(application.getId().startsWith("SHO")) {
            informationlayout.setVisibility(View.GONE);
        }
        else{
            informationlayout.setVisibility(View.VISIBLE);
        }

        book_crime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EVPBookcrimeFragment fragment = new EVPBookcrimeFragment();
                // replace swaps the fragment shown in containerView, and addToBackStack(null) lets
                // Back return to this list.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containerView, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        bottle_details_list.setLayoutManager(layoutManager);
        bottle_details_list.setItemAnimator(new DefaultItemAnimator());

        // The adapter reads the static BottleDetails and BottleDetailstitle lists on
        // PermitFragment, so what this list shows depends on what those lists hold when the view
        // is created.
        BottleDetailsListAdapter userAdapter = new BottleDetailsListAdapter(getActivity(), PermitFragment.BottleDetails, PermitFragment.BottleDetailstitle);
        bottle_details_list.setAdapter(userAdapter);

        inspection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent until Yes is tapped; No only cancels the dialog.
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

    /**
     * Builds the verification payload and starts the upload, then returns at once; the result
     * arrives later in onPostExecute.
     */
    private void Dataverify() {
        json = new JSONObject();
        Calendar c = Calendar.getInstance();
        // The pattern gives local time to the millisecond, and the same string is used for both
        // CheckingTime and the detail row's CreatedOn.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDate = df.format(c.getTime());
        try {
            // Only the officer, permit, time and place fields carry values; every remaining key is
            // sent as an empty string.
            json.put("Id", application.getTPNumber());
            json.put("CheckingOfficerUserId", application.getId());
            json.put("CheckingOfficerName", application.getFirstName());
            json.put("PermitNo", PermitFragment.PermitNumber);
            json.put("PermitDate", PermitFragment.IssueDate);
            json.put("CheckingTime", formattedDate);
            json.put("Remarks", "");
            json.put("CheckingPlace", application.getLocationName());
            // Location is the text that Util.reverseGeoCode returns for the coordinates read in
            // onCreateView, which are passed to it as strings.
            json.put("Location", Util.reverseGeoCode(getActivity(), String.valueOf(latitude), String.valueOf(longitude)));
            json.put("LocationId", application.getLocationId());
            json.put("RoleId", application.getRoleId());
            json.put("CreatedBy", application.getFirstName());
            json.put("Latitude", String.valueOf(latitude));
            json.put("Longitude", String.valueOf(longitude));
            json.put("WayInspectionNo", "");
            json.put("SerialNo", "");
            json.put("ConsignmentType", "");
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


            // VerificationDetail holds a single row, because the loop runs once with i = 0; that
            // row is empty apart from CreatedOn.
            JSONArray array = new JSONArray();
            for (int i = 0; i < 1; i++) {
                JSONObject arrayObject1 = new JSONObject();
                try {

                    arrayObject1.put("WayRegisterId", "");
                    arrayObject1.put("Id", "");
                    arrayObject1.put("IntoxicantBrand", "");
                    arrayObject1.put("IntoxicantMl", "");
                    arrayObject1.put("IntoxicantBl", "");
                    arrayObject1.put("IntoxicantNoCases", "");
                    arrayObject1.put("IntoxicantPpl", "");
                    arrayObject1.put("IntoxicantType", "");
                    arrayObject1.put("CreatedBy", "");
                    arrayObject1.put("CreatedOn",formattedDate);
                    arrayObject1.put("UpdatedBy", "");
                    arrayObject1.put("UpdatedOn", "");

                } catch (JSONException e) {
                    // A failure here is only logged; the row is still added to the array.
                    e.printStackTrace();
                }
                array.put(arrayObject1);
            }
            json.put("VerificationDetail", array);

        } catch (JSONException e) {
            // A JSONException stops filling json at the failing key, but the task below is still
            // started with whatever was put so far.
            e.printStackTrace();
        }
        // progressDialog is assigned after execute() and is still set in time, because
        // onPostExecute is posted to the UI thread and cannot run until this method returns.
        new EvpInspectionAsyncTask().execute();

        progressDialog = new TransparentProgressDialog(getActivity());
        progressDialog.show();
    }


    private class EvpInspectionAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread; the string it returns is handed to onPostExecute on the UI
            // thread.
            return postData();
        }

        @Override
        protected void onPostExecute(String result) {
            // On a network error the result is "". Parsing it throws, and the catch says that
            // something went wrong.
            Log.e("json", "" + result);
            progressDialog.dismiss();
            try {
                JSONObject JO = new JSONObject(result);
                // A reply without a Status key shows no dialog. Any Status other than "Error", in
                // any letter case, counts as success, so both "error" and "ERROR" show the error
                // alert.
                if (JO.has("Status")) {
                    if (!JO.getString("Status").equalsIgnoreCase("Error")) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Data Verified Successfully!")
                                .setContentText("")
                                .show();
                    }

                    else {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("Invalid Details!")
                                .show();
                    }

                }
            } catch (Exception e) {
                // This check avoids building a dialog when the fragment is no longer attached to
                // an activity.
                if (getActivity() != null) {
                    CommonClass.commonDialognew(getActivity(), "Oops...", "Something went wrong. Try again.", "OK");
                }
            }
        }
        /**
         * Posts json as a form-encoded body with the fields STATE and Payload to the verify
         * endpoint. It returns the reply text, or "" when the request fails with a protocol or I/O
         * error.
         */
        public String postData() {
            // Create a new HttpClient and Post Header
            String text = "";
            HttpClient httpclient = new DefaultHttpClient();
            // getIpaddress is joined directly to the path, so the stored value has to supply the
            // separating slash.
            HttpPost httppost = new HttpPost(application.getIpaddress() + "EnforcementApp/REST/Inspection/verify");

            try {
                // Add your data
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("STATE", application.getState()));
                nameValuePairs.add(new BasicNameValuePair("Payload", json.toString()));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // Attach the stored bearer token, if any
                try {

                    // The stored token is JSON whose dataKey is decrypted by CommonClass.decrypt
                    // into another JSON with a token field. A blank token, or any of the caught
                    // errors, leaves the request without an Authorization header, and the request
                    // is sent anyway.
                    JSONObject jsonObj = new JSONObject(application.getToken());
                    if (jsonObj.has("dataKey")) {
                        String decrypted = CommonClass.decrypt(jsonObj.getString("dataKey"));
                        JSONObject jObj = new JSONObject(decrypted);
                        if (jObj.has("token") && !jObj.getString("token").equalsIgnoreCase("")) {
                            httppost.setHeader("Authorization", "Bearer " + jObj.getString("token"));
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
                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                InputStream in = response.getEntity().getContent();
                // Bytes are decoded as ISO-8859-1, one char per byte; the 8 is the reader's buffer
                // size in chars.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Every line gets a trailing newline, so even a one-line reply ends with one.
                    sb.append(line + "\n");
                }
                in.close();
                text = sb.toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally shuts the connection manager down on success and on failure alike;
                // each call builds a fresh client.
                httpclient.getConnectionManager().shutdown();
            }
            return text;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }
}
