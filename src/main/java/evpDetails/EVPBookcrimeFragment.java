/*
 * Lets an officer report a crime by picking one of three crime types from a dialog opened by the
 * field's right-hand icon, typing a description and tapping the report button. The click builds a
 * JSON record from the form, the officer details read from Enforcementapplication, and the
 * location and timestamp captured when the view was created. It then starts
 * EvpBookCrimeeAsyncTask. That task posts the record as a form field together with the stored
 * state and an optional bearer token, and on success swaps in EVPDetailsFragment; failures show
 * dialogs.
 */
package evpDetails;

import Utills.CommonClass;
import Utills.TransparentProgressDialog;

import adpters.GPSTracker;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.journeyapps.barcodescanner.Util;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.R;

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
import org.json.JSONException;
import org.json.JSONObject;

public class EVPBookcrimeFragment extends Fragment {


    AutoCompleteTextView crime_types;
    EditText decribecrime;
    Button btn_reportcrime;
    /**
     * Options shown in the picker dialog; the chosen text is copied unchanged into the CrimeType
     * field.
     */
    String[] crimetypes = {"Route Deviation", "Accident", "Illegal Sale"};
    private TransparentProgressDialog progressDialog;
    Enforcementapplication application;
    JSONObject json;
    /**
     * Set once in onCreateView, so every report from this view carries the time of opening, not of
     * the click.
     */
    String formattedDate;
    /**
     * Also captured once in onCreateView, so the coordinates and the reverse-geocoded location
     * describe where the view was opened.
     */
    Double latitude, longitude;
    JSONObject JsonObjectMain = new JSONObject();
    JSONObject JsonObjectMain1 = new JSONObject();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The officer details, state, token and server address read later all come from this
        // instance.
        application = new Enforcementapplication(getActivity());

        View view = inflater.inflate(R.layout.bookcrime, container, false);
        crime_types = view.findViewById(R.id.crime_types);
        decribecrime = view.findViewById(R.id.decribecrime);
        btn_reportcrime = view.findViewById(R.id.btn_reportcrime);

        Calendar c = Calendar.getInstance();
        // The pattern gives local time to the millisecond, and it is sent as ChargeSheetDate.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        formattedDate = df.format(c.getTime());

        //get latitude and longitude of the current location.......
        GPSTracker gps = new GPSTracker(getActivity());
        latitude = gps.getLatitude();
        longitude = gps.getLongitude();

        crime_types.setTextColor(Color.BLACK);

        crime_types.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, since the order is
                // left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as hitting the icon when its x lies within one icon width
                    // of the field's right edge; with a right edge of 700 and a 48-pixel icon, x
                    // from 652 upward opens the dialog.
                    if (event.getRawX() >= (crime_types.getRight()
                            - crime_types.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

                        LayoutInflater inflater = getActivity().getLayoutInflater();

                        // Inflated without a parent because the dialog supplies the container.
                        final View dialogView = inflater.inflate(R.layout.custom, null);
                        alertDialog.setView(dialogView);
                        alertDialog.setTitle("Select Crime Types");
                        final ListView lv = dialogView.findViewById(R.id.listView1);

                        lv.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, crimetypes));
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View itemView,
                                                    int position, long id) {
                                // Appending an empty string turns the list item into its text.
                                crime_types.setText(lv.getItemAtPosition(position) + "");
                                alertDialog.dismiss();
                                return;
                            }
                        });

                        alertDialog.show();

                        // Returning false lets the field also handle the touch in its normal way.
                        return false;
                    }
                }

                return false;
            }
        });

        btn_reportcrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both the type and the description must be non-empty; text made only of spaces
                // passes.
                if (crime_types.getText().toString().equalsIgnoreCase("") || decribecrime.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please fill the details", Toast.LENGTH_SHORT).show();

                } else {

                    // Stops the description from taking focus by touch after a submission attempt.
                    decribecrime.setFocusableInTouchMode(false);
                    try {
                        // Most fields are sent as empty strings; only the identifiers, officer
                        // name, location, date, description, type and coordinates carry values.
                        json = new JSONObject();
                        json.put("Id", application.getTPNumber());
                        json.put("SerialNo", "");
                        json.put("CORNo", "");
                        json.put("CORDate", "");
                        json.put("Section", "");
                        json.put("DetectingAgency", "");
                        json.put("DetectingOfficerUserId", application.getId());
                        json.put("DetectingOfficerName", application.getFirstName());
                        json.put("AccusedName", "");
                        json.put("AccusedAddress", "");
                        json.put("ContrabandSeized", "");
                        json.put("PropertyDepositedTo", "");
                        json.put("DepositDate", "");
                        json.put("CESamples", "");
                        json.put("CENo", "");
                        json.put("CEDate", "");
                        json.put("ShoName", "");
                        // The location is text that Util.reverseGeoCode builds from the
                        // coordinates captured at view creation.
                        json.put("Location", Util.reverseGeoCode(getActivity(), String.valueOf(latitude), String.valueOf(longitude)));
                        json.put("ChargeSheetDate", formattedDate);
                        json.put("SRNo", "");
                        json.put("CalenderCaseNo", "");
                        json.put("CreatedBy", application.getFirstName());
                        json.put("UpdatedBy", "");
                        json.put("UpdatedOn", "");
                        json.put("Remarks", decribecrime.getText().toString());
                        json.put("CrimeType", crime_types.getText().toString());
                        json.put("Latitude", String.valueOf(latitude));
                        json.put("Longitude", String.valueOf(longitude));
                        JsonObjectMain.put("CrimeRegister", json);
                        JsonObjectMain1.put("CrimeRegisters", JsonObjectMain);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The network call runs off the main thread; the progress dialog created next
                    // is dismissed in onPostExecute.
                    new EvpBookCrimeeAsyncTask().execute();

                    progressDialog = new TransparentProgressDialog(getActivity());
                    progressDialog.show();
                }

            }
        });
        return view;
    }


    /**
     * Runs postData on a background thread and handles the response text on the main thread.
     */
    private class EvpBookCrimeeAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            return postData();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("json", "" + result);
            progressDialog.dismiss();
            JSONObject jsonObject = null;
            try {
                // An empty result, which postData returns when the request fails, cannot be parsed
                // and ends up in the catch below.
                jsonObject = new JSONObject(result);
                // A response without Status shows nothing; a Status of Error, in any case, shows
                // an error dialog, and any other value counts as success.
                if (jsonObject.has("Status")) {
                    if (jsonObject.getString("Status").equalsIgnoreCase("Error")) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("Invalid Details!")
                                .show();

                    } else {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Book Crime Successfully!")
                                .setContentText("")
                                .show();
                        // On success the details screen replaces this one, and the transaction is
                        // put on the back stack under the task class's name, because getClass here
                        // is called inside EvpBookCrimeeAsyncTask.
                        EVPDetailsFragment evpDetailsFragment = new EVPDetailsFragment();

                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.containerView, evpDetailsFragment);
                        transaction.addToBackStack(getClass().getName());
                        transaction.commit();

                    }

                }

            } catch (Exception jsonexception) {
                // The check skips the dialog when the fragment has been detached while the request
                // was running.
                if (getActivity() != null) {
                    CommonClass.commonDialognew(getActivity(), "Oops...", "Something went wrong. Try again.", "OK");
                }
            }
        }

        /**
         * Returns the raw response text, or an empty string if sending the request or reading the
         * reply throws.
         */
        public String postData() {
            String returnstr = "";
            StringBuilder sb = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(application.getIpaddress() + "EnforcementApp/REST/CrimeRegister/crime");

            try {


                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                // Sent as URL-encoded UTF-8 form fields: STATE carries the stored state code and
                // Payload carries the JSON record as a string.
                nameValuePairs.add(new BasicNameValuePair("STATE", application.getState()));
                nameValuePairs.add(new BasicNameValuePair("Payload", json.toString()));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                try {
                    // The stored token is JSON whose dataKey holds encrypted JSON;
                    // CommonClass.decrypt decrypts it, and a non-empty token value becomes the
                    // bearer header. Any parse or decrypt failure is only logged, and the request
                    // goes out without an Authorization header.
                    JSONObject jsn = new JSONObject(application.getToken());
                    if (jsn.has("dataKey")) {
                        String deckey = CommonClass.decrypt(jsn.getString("dataKey"));
                        JSONObject jsn1 = new JSONObject(deckey);

                        if (jsn1.has("token") && !jsn1.getString("token").equalsIgnoreCase("")) {
                            httppost.setHeader("Authorization", "Bearer " + jsn1.getString("token"));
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
                HttpEntity entity = response.getEntity();
                InputStream inputstream = entity.getContent();
                // The body is decoded as ISO-8859-1 and rebuilt line by line, so every line,
                // including the last, ends with a newline in the returned string.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream, "iso-8859-1"), 8);
                sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                inputstream.close();

                returnstr = sb.toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return returnstr;


        }
    }


}
