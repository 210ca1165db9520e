/*
 * Lets an officer report a crime. The view records a timestamp and GPS coordinates when it is
 * created, the crime type is picked from a fixed list in a dialog, and the description is typed
 * in. The report button checks that both fields are filled, builds the crime JSON into the shared
 * json field, shows a progress dialog and starts an AsyncTask. In the background the task posts
 * that JSON as a form field, with a bearer token taken from the stored encrypted token, and
 * returns the raw response body. Back on the UI thread, the response's Status decides between a
 * success dialog with a move to the details screen and an error dialog.
 */
package ofidtDetails;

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

public class OFIDTBookcrimeFragment extends Fragment {
    AutoCompleteTextView crime_types;

    /**
     * Fixed choices shown in the picker dialog; the chosen text is sent unchanged as CrimeType.
     */
    String[] crimetypes = {"Route Deviation", "Accident", "Illegal Sale"};
    Enforcementapplication application;
    String formattedDate;
    Button btn_reportcrime;
    private TransparentProgressDialog progressDialog;
    /**
     * JsonObjectMain wraps json under CrimeRegister, and JsonObjectMain1 wraps that under
     * CrimeRegisters; both live across clicks, so each submit overwrites the same keys.
     */
    JSONObject JsonObjectMain = new JSONObject();
    JSONObject JsonObjectMain1 = new JSONObject();
    EditText decribecrime;
    Double latitude;
    Double longitude;


    /*Book Crime */
    JSONObject json;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Supplies the officer's TP number, id and name, the server address, the state and the
        // stored token used later in the request.
        application = new Enforcementapplication(getActivity());
        View view = inflater.inflate(R.layout.bookcrime, container, false);
        crime_types = view.findViewById(R.id.crime_types);
        decribecrime = view.findViewById(R.id.decribecrime);
        btn_reportcrime = view.findViewById(R.id.btn_reportcrime);

        // The timestamp is taken once, when the view is created, so ChargeSheetDate records when
        // the screen opened, not when the report was sent.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        formattedDate = df.format(c.getTime());

        // Coordinates are also read only here; a later submit reuses them even if the device has
        // moved.
        GPSTracker gpsTracker = new GPSTracker(getActivity());
        latitude = gpsTracker.getLatitude();
        longitude = gpsTracker.getLongitude();


        crime_types.setTextColor(Color.BLACK);

        // Tapping the right-hand drawable opens a dialog listing the crime types
        crime_types.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, since the array is
                // ordered left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;


                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The release counts as a drawable tap when its x lies within the drawable's
                    // width of the field's right edge.
                    if (event.getRawX() >= (crime_types.getRight() - crime_types.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.custom, null);
                        alertDialog.setView(dialogLayout);
                        alertDialog.setTitle("Select Crime Types");
                        final ListView lv=dialogLayout.findViewById(R.id.listView1);
                        final ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_list_item_1, crimetypes);

                        lv.setAdapter(myAdapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Converts the list item to a String; the dialog closes right
                                // after the choice.
                                crime_types.setText(""+(lv.getItemAtPosition(position)));
                                alertDialog.dismiss();

                            }
                        });
                        alertDialog.show();

                        // Returning false leaves the touch to the view's own handling as well.
                        return false;
                    }
                }
                return false;
            }
        });


        btn_reportcrime.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {


                                                   // Both the crime type and the description must be
                                                   // non-empty; text made only of spaces still passes
                                                   // this check.
                                                   if (!crime_types.getText().toString().equalsIgnoreCase("") && !decribecrime.getText().toString().equalsIgnoreCase("")) {
                                                       // After a valid submit, the description field stops
                                                       // taking focus from touches.
                                                       decribecrime.setFocusableInTouchMode(false);
                                                       // Fields the app does not collect are sent as empty
                                                       // strings, so the payload always carries the full
                                                       // set of keys.
                                                       try {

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
                                                           // The location text is resolved from the stored
                                                           // coordinates on the UI thread, at submit time.
                                                           json.put("Location", Util.reverseGeoCode(getActivity(),String.valueOf(latitude), String.valueOf(longitude)));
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
                                                       // The dialog is created after execute(), but
                                                       // onPostExecute is posted to this same UI thread,
                                                       // which is busy running this handler, so
                                                       // progressDialog is always assigned before it is
                                                       // dismissed.
                                                       new OFIDTBookCrimeeAsyncTask().execute();

                                                       progressDialog = new TransparentProgressDialog(getActivity());
                                                       progressDialog.show();
                                                   } else {
                                                       Toast.makeText(getActivity(), "Please fill the details", Toast.LENGTH_SHORT).show();
                                                   }
                                               }
                                           }

        );

        return view;
    }

    /**
     * Runs postData off the UI thread and handles the result back on it; it reads the fragment's
     * json, application and progressDialog fields.
     */
    private class OFIDTBookCrimeeAsyncTask extends AsyncTask<String, Integer, String> {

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
            // The dialog is dismissed before parsing. A failed request yields "", which makes the
            // JSONObject constructor throw, and the catch says that something went wrong.
            CommonClass.dismissTransparentProgressDialog(progressDialog);
            try {
                JSONObject jsonObj = new JSONObject(result);
                // When the response has no Status key, no dialog appears and the screen stays as
                // it is.
                if (jsonObj.has("Status")) {
                    // Any Status other than "Error", compared case-insensitively, counts as
                    // success.
                    if (!jsonObj.getString("Status").equalsIgnoreCase("Error")) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                        pDialog
                                .setTitleText("Book Crime Successfully!")
                                .setContentText("")
                                .show();


                        // Replaces the container's content with the details screen and adds the
                        // change to the back stack, so Back returns to this form.
                        OFIDTDetailsFragment detailsFragment = new OFIDTDetailsFragment();
                        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.containerView, detailsFragment);
                        ft.addToBackStack(null);
                        ft.commit();


                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("Oops...")
                                .setContentText("Invalid Details!")
                                .show();
                    }

                }


            } catch (Exception e) {
                // The fragment may have been detached while the request ran, and without an
                // activity no dialog can be shown.
                if (getActivity() != null) {
                    CommonClass.commonDialognew(getActivity(), "Oops...", "Something went wrong. Try again.", "OK");
                }
            }

        }


        /**
         * Called on the background thread; it returns the response body, or "" if the request
         * fails before a body is read.
         */
        public String postData() {
            String result = "";
            HttpClient httpclient = new DefaultHttpClient();
            // The stored address is joined directly to the path, so any separator between them
            // must come from the address itself.
            HttpPost httppost = new HttpPost(application.getIpaddress() + "EnforcementApp/REST/CrimeRegister/crime");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("STATE", application.getState()));
                // The server receives two url-encoded fields: the state and the crime JSON as
                // text.
                nameValuePairs.add(new BasicNameValuePair("Payload", json.toString()));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                // The stored token holds an encrypted "dataKey" whose decrypted JSON carries the bearer token
                try {


                    // Any failure while parsing or decrypting the token is only logged, and the
                    // request is then sent without an Authorization header.
                    JSONObject jsonObj = new JSONObject(application.getToken());
                    if (jsonObj.has("dataKey")) {
                        String encryptedData;
                        encryptedData = jsonObj.getString("dataKey");
                        String decrypedData = CommonClass.decrypt(encryptedData);

                        JSONObject tokenJson = new JSONObject(decrypedData);

                        if (tokenJson.has("token")) {
                            // An empty decrypted token also leaves the header off.
                            if (!tokenJson.getString("token").equalsIgnoreCase("")) {
                                httppost.setHeader("Authorization", "Bearer " + tokenJson.getString("token"));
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


                // The HTTP status is not checked; whatever body comes back is returned and parsed
                // by onPostExecute.
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                // The body is decoded as ISO-8859-1 through an 8-character buffer, and a newline
                // is appended after every line, so a non-empty result always ends with one.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "iso-8859-1"), 8);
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
                // Runs whether or not execute succeeded and releases this call's own client, since
                // a new one is made for every request.
                httpclient.getConnectionManager().shutdown();
            }
            return result;
        }
    }

}
