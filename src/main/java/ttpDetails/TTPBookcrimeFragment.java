/*
 * Lets an officer pick a crime type from a fixed list, describe it, and post a crime report for
 * the through-permit number held in PermitFragment. The button handler checks that both fields are
 * filled, fills the json field and starts TTPBookCrimeeAsyncTask. That task's postData reads the
 * field on a worker thread and returns the raw reply, or "" on failure. onPostExecute closes the
 * progress dialog. On an OK or already-exists status it shows a message and replaces this screen
 * with TTPDetailsFragment. The timestamp and GPS position are taken once, when the view is
 * created.
 */
package ttpDetails;

import Utills.CommonClass;
import Utills.TransparentProgressDialog;

import adpters.GPSTracker;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class TTPBookcrimeFragment extends Fragment {

    AutoCompleteTextView crime_types;
    EditText decribecrime;
    Button btn_reportcrime;
    /**
     * These four strings are the only choices the picker dialog offers. The field can still be
     * typed into, because the touch listener returns false.
     */
    String[] crimetypes = { "Route Deviation", "Accident","Illegal Sale","TTP Expired" };
    JSONObject json;
    JSONObject JsonObjectMain = new JSONObject();
    JSONObject JsonObjectMain1 = new JSONObject();
    Enforcementapplication application;
    private TransparentProgressDialog progressDialog;
    /**
     * This is set once in onCreateView, so ChargeSheetDate records when the screen opened, not
     * when the report was sent.
     */
    String formattedDate;
    /**
     * These are read once from GPSTracker when the view is created, and both the geocoded Location
     * and the coordinate fields use them.
     */
    Double latitude,longitude;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        application=new Enforcementapplication(getActivity());
        View view=inflater.inflate(R.layout.bookcrime, container, false);
        crime_types=view.findViewById(R.id.crime_types);
        decribecrime=view.findViewById(R.id.decribecrime);
        btn_reportcrime=view.findViewById(R.id.btn_reportcrime);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        formattedDate = df.format(c.getTime());
        GPSTracker gps = new GPSTracker(getActivity());
        latitude = gps.getLatitude();
        longitude = gps.getLongitude();
        crime_types.setTextColor(Color.BLACK);
        crime_types.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Index 2 of getCompoundDrawables is the right-hand drawable, in the order left,
                // top, right, bottom.
                final int DRAWABLE_RIGHT = 2;
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Only a release whose raw X falls within the drawable's width of the view's
                    // right edge opens the picker. For example, with a 48-pixel icon and a right
                    // edge at 1000, an X of 952 or more qualifies.
                    if(event.getRawX() >= (crime_types.getRight() - crime_types.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                    {
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View convertView = inflater.inflate(R.layout.custom, null);
                        alertDialog.setView(convertView);
                        alertDialog.setTitle("Select Crime Types");
                        final ListView lv = convertView.findViewById(R.id.listView1);
                        lv.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, crimetypes));
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                    long id) {
                                // The chosen item replaces any typed text, and then the dialog
                                // closes.
                                crime_types.setText("" + lv.getItemAtPosition(position));
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                }
                // Returning false leaves the event to normal handling, so a tap elsewhere still
                // places the cursor and opens the keyboard.
                return false;
            }
        });
        btn_reportcrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Both the crime type and the description must be non-empty. Text made only of
                // spaces passes this check.
                if (!crime_types.getText().toString().equalsIgnoreCase("")&&!decribecrime.getText().toString().equalsIgnoreCase(""))
                {
                    // Once a report is submitted, touch focus is switched off on the description,
                    // so it can no longer be focused by touch.
                    decribecrime.setFocusableInTouchMode(false);
                    try
                    {
                        json = new JSONObject();
                        // The record is keyed by the static ThroughPermitNo from PermitFragment,
                        // so it depends on that value having been stored before this screen
                        // opened.
                        json.put("Id",PermitFragment.ThroughPermitNo);
                        json.put("SerialNo", "");
                        json.put("CORNo","");
                        json.put("CORDate", "");
                        json.put("Section","");
                        json.put("DetectingAgency","");
                        json.put("DetectingOfficerUserId",application.getId());
                        json.put("DetectingOfficerName",application.getFirstName());
                        json.put("AccusedName","");
                        json.put("AccusedAddress","");
                        json.put("ContrabandSeized","");
                        json.put("PropertyDepositedTo","");
                        json.put("DepositDate","");
                        json.put("CESamples","");
                        json.put("CENo","");
                        json.put("CEDate","");
                        json.put("ShoName","");
                        json.put("Location", Util.reverseGeoCode(getActivity(), String.valueOf(latitude), String.valueOf(longitude)));
                        json.put("ChargeSheetDate",formattedDate);
                        json.put("SRNo","");
                        json.put("CalenderCaseNo","");
                        json.put("CreatedBy",application.getFirstName());
                        json.put("UpdatedBy","");
                        json.put("UpdatedOn","");
                        // Only Remarks and CrimeType carry user input. The other fields set to ""
                        // still send their keys with empty values.
                        json.put("Remarks",decribecrime.getText().toString());
                        json.put("CrimeType",crime_types.getText().toString());
                        json.put("Latitude", String.valueOf(latitude));
                        json.put("Longitude", String.valueOf(longitude));
                        // The record is nested under CrimeRegister and then under CrimeRegisters
                        // in two field objects that are reused. A later submission overwrites
                        // these keys.
                        JsonObjectMain.put("CrimeRegister", json);
                        JsonObjectMain1.put("CrimeRegisters", JsonObjectMain);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // The task starts before the progress dialog is assigned. Because
                    // onPostExecute runs on the main thread only after this click handler returns,
                    // progressDialog is set by the time it is dismissed.
                    new TTPBookCrimeeAsyncTask().execute();
                    progressDialog = new TransparentProgressDialog(getActivity());
                    progressDialog.show();
                }
                else
                {
                    Toast.makeText(getActivity(),"Please fill the details",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
    private class TTPBookCrimeeAsyncTask extends AsyncTask<String, Integer, String>
    {
        @Override
        protected String doInBackground(String... params) {
            return postData();
        }
        @Override
        protected void onProgressUpdate(Integer... progress) {
        }
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                // trim strips the newline that postData appends after each line, including the
                // last one.
                JSONObject js = new JSONObject(result.trim());
                // Only "OK", "Error" and "TTP already exists" produce a message. Any other status
                // shows nothing. Parse errors, including on an empty result, show the failure message.
                if (js.getString("Status").equalsIgnoreCase("OK"))
                {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Book Crime Successfully!")
                            .setContentText("")
                            .show();
                    TTPDetailsFragment fragment = new TTPDetailsFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.containerView, fragment);
                    // The back-stack entry is named after the async task class, because inside
                    // onPostExecute this refers to the task.
                    transaction.addToBackStack(this.getClass().getName());
                    transaction.commit();
                }
                else if(js.getString("Status").equalsIgnoreCase("Error"))
                {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops...")
                            .setContentText("Invalid Details!")
                            .show();
                }
                else if(js.getString("Status").equalsIgnoreCase("TTP already exists"))
                {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Already Crime Booked!")
                            .setContentText(js.getString("offUserId")+" at "+js.getString("loc")+" ( "+js.getString("created").toString().substring(0, js.getString("created").toString().length() - 4)+ " )"+"    Reason:"+js.getString("cType"))
                            .show();
                    // An already-booked reply is shown as a success and navigates to
                    // TTPDetailsFragment, just as an OK reply does.
                    TTPDetailsFragment fragment = new TTPDetailsFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.containerView, fragment);
                    transaction.addToBackStack(this.getClass().getName());
                    transaction.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    CommonClass.commonDialognew(getActivity(), "Oops...", "Something went wrong. Try again.", "OK");
                }
            }
        }

        public String postData() {
            // Create a new HttpClient and Post Header
            String emptyResponse = "";
            // The path is appended directly to the stored address, so any separator has to be part
            // of that address.
            String url = application.getIpaddress()+"EnforcementApp/REST/CrimeRegister/crime";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            String json = "";
            try {
                // add your data
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("STATE",application.getState()));
                // The form carries the state and the outer fragment's json payload as text. It
                // does not use the local json variable, which holds only the reply.
                params.add(new BasicNameValuePair("Payload",TTPBookcrimeFragment.this.json.toString()));
                httppost.setEntity(new UrlEncodedFormEntity(params));
                try {
                    // The stored token is JSON whose dataKey decrypts to JSON holding the token. A
                    // non-empty token becomes a bearer header, and any failure in these steps
                    // sends the request without it.
                    JSONObject js = new JSONObject(application.getToken());
                    if (js.has("dataKey")) {
                        String decrypted = CommonClass.decrypt(js.getString("dataKey"));
                        JSONObject jso = new JSONObject(decrypted);
                        if (jso.has("token")) {
                            if (!jso.getString("token").equalsIgnoreCase("")) {
                                httppost.setHeader("Authorization", "Bearer " + jso.getString("token"));
                            }
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                // The body is decoded as ISO-8859-1, and each line is re-joined with a trailing
                // newline.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                json = sb.toString();
                return json;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A protocol or I/O error returns "", which fails to parse in onPostExecute and brings
            // up the failure dialog.
            return emptyResponse;

        }
    }
}
