/*
 * Records a crime against the current vendor and posts it to a server. onCreateView wires the
 * crime type field, the description field and the submit button. It also fixes the timestamp and
 * GPS coordinates once, when the view is created. A valid click fills the shared json field and
 * starts VendorBookCrimeeAsyncTask, which sends that object as a form field with a bearer token
 * from decrypted stored data. On the main thread the task then shows a success or error dialog,
 * and on success it swaps in VendorDetailsFragment. The json field must be filled before the task
 * runs, because postData reads it from the background thread.
 */
package vendorDetails;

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

/**
 * Lets an officer book a crime against the current vendor.
 */
public class VendorBookcrimeFragment extends Fragment {
    /**
     * Created in the submit handler and dismissed in onPostExecute, so both halves of one
     * submission share this instance.
     */
    private TransparentProgressDialog progressDialog;
    /**
     * Wraps json under "CrimeRegister", and JsonObjectMain1 wraps it again under "CrimeRegisters";
     * postData itself sends only json.
     */
    JSONObject JsonObjectMain = new JSONObject();
    Enforcementapplication application;
    /**
     * Rebuilt on each valid click and read later by postData on the background thread.
     */
    JSONObject json;
    JSONObject JsonObjectMain1 = new JSONObject();
    /**
     * Read once in onCreateView, so every submission from this view carries the same coordinates.
     */
    Double latitude, longitude;

    Button btn_reportcrime;
    AutoCompleteTextView crime_types;
    EditText decribecrime;
    /**
     * Holds the time the view was created, not the time of submission, and is sent as
     * ChargeSheetDate.
     */
    String formattedDate;

    public VendorBookcrimeFragment() {
        // Required empty public constructor
    }

    /**
     * Entries shown in the picker; the chosen string goes into the field and is sent as CrimeType
     * unchanged, including any tab characters.
     */
    String[] crimetypes = {"NDPL", "Violation of Business hours", "No Nowkarnama",
            "Non Maintenance / Non Production of Dialy Account Registers / Bill Books / Licence / \tInspection Book",
            "Allowing customers into the shop premises", "Providing more than one door for entry and exit",
            "Prohibited Advertisements", "Keeping duty paid stock in unauthorized premises",
            "Loose sale / Permitting consumption in A4 shop premises",
            "Sale / possession of duty paid stock of other licensees or Bars & Clubs selling liquor / beer \tto be taken out of the premises",
            "Sale / possession of diluted liquor", "Sale during dry days",
            "Sale of persons below (21) years of age",
            "Sale to persons other than members and guests",
            "Unauthorized alterations / changes made to the premises"};



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Supplies the vendor registration number, officer id and name, server address, state and
        // stored token used below.
        application = new Enforcementapplication(VendorBookcrimeFragment.this.getActivity());

        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.bookcrime, container, false);
        crime_types = rootview.findViewById(R.id.crime_types);
        decribecrime = rootview.findViewById(R.id.decribecrime);
        btn_reportcrime = rootview.findViewById(R.id.btn_reportcrime);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        formattedDate = dateFormat.format(calendar.getTime());

        // Coordinates are taken here only; moving the device later does not update latitude and
        // longitude.
        GPSTracker gpsTracker = new GPSTracker(getActivity());
        latitude = gpsTracker.getLatitude();
        longitude = gpsTracker.getLongitude();

        crime_types.setTextColor(Color.BLACK);
        // Lets a tap on the field's right-hand icon open a list of crime types instead of relying
        // on typing.
        crime_types.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // index of the right-hand compound drawable
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // a tap on the right drawable opens the crime type picker
                    if (event.getRawX() >= (crime_types.getRight() - crime_types.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(
                                getActivity()).create();

                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View convertView = inflater.inflate(R.layout.custom, null);
                        alertDialog.setView(convertView);
                        alertDialog.setTitle("Select Crime Types");
                        ListView lv = convertView.findViewById(R.id.listView1);
                        lv.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, crimetypes));
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The adapter is backed by crimetypes, so the item is one of those
                                // strings.
                                String value = (String) lv.getItemAtPosition(position);

                                crime_types.setText(value + "");
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                        // Returning false lets the field still handle the touch normally, for
                        // focus and editing.
                        return false;
                    }
                }
                return false;
            }
        });

        btn_reportcrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both fields must be non-empty; text made only of spaces passes because nothing
                // is trimmed.
                if (!crime_types.getText().toString().equalsIgnoreCase("") && !decribecrime.getText().toString().equalsIgnoreCase("")) {
                    // Stops the description taking focus from touch once a submission starts.
                    decribecrime.setFocusableInTouchMode(false);
                    try {
                        // Many keys are sent as empty strings; Location is the reverse-geocoded
                        // text for the stored coordinates.
                        json = new JSONObject();
                        json.put("Id", application.getVendorRegNo());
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
                        json.put("Location", com.journeyapps.barcodescanner.Util.reverseGeoCode(getActivity(), String.valueOf(latitude), String.valueOf(longitude)));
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

                    // The dialog is assigned after execute, but onPostExecute runs on the main
                    // thread only after this handler returns, so it sees the new dialog.
                    new VendorBookCrimeeAsyncTask().execute();
                    progressDialog = new TransparentProgressDialog(VendorBookcrimeFragment.this.getActivity());
                    progressDialog.show();


                } else {
                    Toast.makeText(VendorBookcrimeFragment.this.getActivity(), "Please fill the details", Toast.LENGTH_SHORT).show();
                }

            }


        });


        return rootview;
    }


    /**
     * Runs postData off the main thread and turns its text result into user feedback.
     */
    private class VendorBookCrimeeAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // postData returns an empty string when the request fails, which the JSON parse in
            // onPostExecute then rejects.
            StringBuilder str1 = new StringBuilder();
            str1.append(postData());
            return str1.toString();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String json) {

            Log.e("json", json + "");
            CommonClass.dismissTransparentProgressDialog(progressDialog);
            try {
                // An empty or non-JSON result throws here, and the catch says that something went
                // wrong.
                JSONObject jsonData = new JSONObject(json);
                // A reply without a Status key shows nothing. Any Status other than "Error",
                // compared ignoring case, counts as success; for example "Success" shows the
                // success dialog.
                if (jsonData.has("Status")) {
                    if (!jsonData.getString("Status").equalsIgnoreCase("Error")) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(VendorBookcrimeFragment.this.getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText("Book Crime Successfully!")
                                .setContentText("")
                                .show();
                        Fragment fragment = new VendorDetailsFragment();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.containerView, fragment);
                        // Adding to the back stack lets Back return to this form after a
                        // successful booking.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(VendorBookcrimeFragment.this.getActivity(), SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("Oops...")
                                .setContentText("Invalid Details!")
                                .show();

                    }
                }

            } catch (Exception e) {
                // getActivity is null once the fragment is detached, so the dialog is only shown
                // while it is attached.
                if (getActivity() != null) {
                    CommonClass.commonDialognew(getActivity(), "Oops...", "Something went wrong. Try again.", "OK");
                }
            }
        }


        /**
         * Posts STATE and Payload (the json text) as UTF-8 form fields to the server address plus
         * the crime path, and returns the response body or an empty string on a protocol or I/O
         * failure.
         */
        public String postData() {
            String result = "";
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(application.getIpaddress() + "EnforcementApp/REST/CrimeRegister/crime");

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("STATE", application.getState()));
                nameValuePairs.add(new BasicNameValuePair("Payload", json.toString()));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));



                try {
                    // The stored token is JSON whose dataKey decrypts to JSON holding token; the
                    // Authorization header is set only when that token is non-empty. Any parse or
                    // decrypt failure is caught here, so the request goes out without the header.
                    JSONObject jObj = new JSONObject(application.getToken());
                    if(jObj.has("dataKey")) {
                        String dataKey = jObj.getString("dataKey");
                        String strData = CommonClass.decrypt(dataKey);
                        JSONObject tokenJson = new JSONObject(strData);
                        if (tokenJson.has("token") && !tokenJson.getString("token").equalsIgnoreCase("")) {
                            httpPost.setHeader("Authorization", "Bearer " + tokenJson.getString("token"));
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

                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                // The body is decoded as ISO-8859-1 and read line by line, with a newline appended
                // to each line, so a non-empty result ends in a newline.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs in finally so the connection manager is released whether the request
                // succeeded or threw.
                httpClient.getConnectionManager().shutdown();
            }

            return result;
        }

    }
}
