/*
 * Lets the officer book a crime against the current case by sending a crime type, picked from a
 * fixed list, and a free-text description to the server along with the officer's details, a time
 * and a position. onCreateView records the time and GPS coordinates once and opens the type picker
 * when the field's right-hand icon is tapped. On submit it checks the two fields, builds the json
 * field and starts CaseBookCrimeeAsyncTask. The task's postData posts that json with a bearer
 * token, and onPostExecute shows the result and, on success, moves to CaseDetailsFragment.
 */
package caseDetails;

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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.journeyapps.barcodescanner.Util;

import ctel.enforcementmobile.Enforcementapplication;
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
import org.json.JSONException;
import org.json.JSONObject;

public class CaseBookcrimeFragment  extends Fragment {
    AutoCompleteTextView crime_types;
    Button btn_reportcrime;
    Enforcementapplication application;
    EditText decribecrime;
    /**
     * The only choices the picker offers; the chosen text is sent as CrimeType.
     */
    String[] crimetypes = {"NDPL", "Case Tp Violation"};
    JSONObject JsonObjectMain = new JSONObject(), json;
    private TransparentProgressDialog progressDialog;
    JSONObject JsonObjectMain1 = new JSONObject();
    /**
     * Set once in onCreateView, so the ChargeSheetDate sent is the time the screen opened, not the
     * time of submission.
     */
    String formattedDate;
    /**
     * Captured once in onCreateView and reused for Location, Latitude and Longitude in the
     * request.
     */
    Double latitude, longitude;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        application = new Enforcementapplication(getActivity());
        View v = inflater.inflate(R.layout.bookcrime, container, false);
        crime_types = v.findViewById(R.id.crime_types);
        decribecrime = v.findViewById(R.id.decribecrime);
        btn_reportcrime = v.findViewById(R.id.btn_reportcrime);
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        formattedDate = simpleDateFormat.format(cal.getTime());

        GPSTracker tracker = new GPSTracker(getActivity());
        latitude = tracker.getLatitude();
        longitude = tracker.getLongitude();

        crime_types.setTextColor(Color.BLACK);
        crime_types.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index of the right drawable in the array returned by getCompoundDrawables, which
                // is ordered left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;

                // Open the crime type picker when the right-hand drawable is tapped
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the icon when its x is at or beyond the field's
                    // right edge minus the icon's width; for example, with a right edge of 700 and
                    // a 60-pixel icon, any x from 640 upward opens the picker.
                    if (event.getRawX() >= (crime_types.getRight() - crime_types.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                        View dialogLayout = layoutInflater.inflate(R.layout.custom, null);
                        alertDialog.setView(dialogLayout);
                        alertDialog.setTitle("Select Crime Types");
                        final ListView lv = dialogLayout.findViewById(R.id.listView1);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, crimetypes);
                        lv.setAdapter(adapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The picked string replaces the field's text and the dialog
                                // closes; nothing is sent until the report button is pressed.
                                crime_types.setText("" + lv.getItemAtPosition(position));
                                alertDialog.dismiss();

                            }
                        });

                        alertDialog.show();

                    }
                }
                // Returning false leaves the event unconsumed, so the field still handles the
                // touch in its normal way.
                return false;
            }

        });
        btn_reportcrime.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Both the type and the description must be non-empty, and text made only of
                // spaces still passes; otherwise only a toast is shown and nothing is sent.
                if (!crime_types.getText().toString().equalsIgnoreCase("") && (!decribecrime.getText().toString().equalsIgnoreCase(""))) {
                    // Stops further touch editing of the description once a submission starts.
                    decribecrime.setFocusableInTouchMode(false);
                    try {
                        json = new JSONObject();
                        // The case id comes from static state set by PermitFragment, and most of
                        // the other keys are sent as empty strings.
                        json.put("Id",PermitFragment.CaseCode);
                        json.put("SerialNo", "");
                        json.put("CORNo", "");
                        json.put("CORDate", "");
                        json.put("Section", "");
                        json.put("DetectingAgency", "");
                        json.put("DetectingOfficerUserId",application.getId());
                        json.put("DetectingOfficerName", application.getFirstName());
                        json.put("AccusedName","");
                        json.put("AccusedAddress", "");
                        json.put("ContrabandSeized", "");
                        json.put("PropertyDepositedTo", "");
                        json.put("DepositDate","");
                        json.put("CESamples", "");
                        json.put("CENo", "");
                        json.put("CEDate", "");
                        json.put("ShoName", "");
                        // Reverse-geocoded on the main thread from the coordinates captured when
                        // the view was created.
                        json.put("Location",Util.reverseGeoCode(getActivity(), String.valueOf(latitude), String.valueOf(longitude)));
                        json.put("ChargeSheetDate", formattedDate);
                        json.put("SRNo", "");
                        json.put("CalenderCaseNo","");
                        json.put("CreatedBy",application.getFirstName());
                        json.put("UpdatedBy","");
                        json.put("UpdatedOn","");
                        json.put("Remarks", decribecrime.getText().toString());
                        json.put("CrimeType", crime_types.getText().toString());
                        json.put("Latitude", String.valueOf(latitude));
                        json.put("Longitude", String.valueOf(longitude));
                        JsonObjectMain.put("CrimeRegister", json);
                        JsonObjectMain1.put("CrimeRegisters", JsonObjectMain);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // onPostExecute is posted to the main thread, which is still running this
                    // click handler, so progressDialog is assigned before the task dismisses it.
                    new CaseBookCrimeeAsyncTask().execute();
                    progressDialog = new TransparentProgressDialog(getActivity());
                    progressDialog.show();
                }
                else {
                    Toast.makeText(getActivity(),  "Please fill the details", Toast.LENGTH_SHORT).show();
                }
            }

        });


        return v;

    }
    /**
     * Posts the crime record off the main thread and handles the reply on the main thread; the
     * params and progress values are unused.
     */
    private class CaseBookCrimeeAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return postData();
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty result from a failed request makes the parse throw, and the catch says
            // that something went wrong.
            Log.e("json", "" + result);
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("Status")) {
                    // Any Status except Error, compared ignoring case, is treated as success.
                    if (!jsonObject.getString("Status").equalsIgnoreCase("Error")) {

                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Book Crime Successfully!")
                                .setContentText("")
                                .show();
                        // On success the screen moves to CaseDetailsFragment; the back stack entry
                        // is named after this task's class, because getClass() is called inside
                        // it.
                        CaseDetailsFragment caseDetailsFragment = new CaseDetailsFragment();
                        FragmentManager fragmentManager =   getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.replace(R.id.containerView, caseDetailsFragment);
                        ft.addToBackStack(getClass().getName());
                        ft.commit();

                    } else {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("Invalid Details!")
                                .show();
                    }
                }

            } catch (Exception ex) {
                // Skipped when the fragment has lost its activity, because the dialog needs one.
                if (getActivity() != null) {
                    CommonClass.commonDialognew(getActivity(), "Oops...", "Something went wrong. Try again.", "OK");
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        /**
         * Sends STATE and Payload as a form to the crime endpoint under the configured address and
         * returns the reply body, or an empty string after a protocol or I/O failure.
         */
        public String postData() {
            String responseString = "";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(application.getIpaddress() + "EnforcementApp/REST/CrimeRegister/crime");
            try {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("STATE",application.getState()));
                nameValuePairs.add(new BasicNameValuePair("Payload",json.toString()));
                // Form fields are encoded as UTF-8, so characters typed into the description are
                // percent-encoded from their UTF-8 bytes.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                try {
                    // The bearer token is nested: the stored token JSON holds a dataKey, which is
                    // passed through CommonClass.decrypt, and the resulting JSON holds token. Any
                    // parse or decrypt failure is printed and the post goes ahead without
                    // Authorization.
                    JSONObject mainJsonObj = new JSONObject(application.getToken());
                    if (mainJsonObj.has("dataKey")){
                        String outputText = CommonClass.decrypt(mainJsonObj.getString("dataKey"));
                        JSONObject jsonObject = new JSONObject(outputText);
                        if (jsonObject.has("token")){
                            if (!jsonObject.getString("token").equalsIgnoreCase("")){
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
                // Reads the reply as ISO-8859-1 line by line, adding back a newline after each
                // line that readLine strips.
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
                // Shuts down this call's own client whether the request succeeded or threw.
                httpclient.getConnectionManager().shutdown();
            }
            return responseString;
        }

    }
}
