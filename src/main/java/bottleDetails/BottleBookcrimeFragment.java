/*
 * Lets an officer pick a crime type and describe a crime, then posts it as a crime record to the
 * enforcement server and reports the outcome. onCreateView captures the date and GPS position once
 * and wires the crime type picker and the submit button. On submit, the handler fills the shared
 * json field on the main thread and starts BookCrimeeAsyncTask, whose postData reads that field on
 * a background thread. onPostExecute closes the progress dialog opened at submit, then shows
 * success or error.
 */
package bottleDetails;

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
import org.json.JSONException;
import org.json.JSONObject;

public class BottleBookcrimeFragment extends Fragment {
    AutoCompleteTextView crime_types;
    /**
     * Choices for the picker dialog; the chosen text is sent unchanged as CrimeType.
     */
    String[] crimetypes = {"NDPL", "Case Bottle Violation", "Unauthorized", "MRP Violation", "No Bill"};


    EditText decribecrime;
    /**
     * Set once in onCreateView with pattern yyyy-MM-dd HH:mm:ss.SSS, so the ChargeSheetDate sent
     * is the time the form opened, not the time of submit.
     */
    String formattedDate;
    /**
     * Written by the submit handler and read by postData in the background, so it must be filled
     * before the task is executed.
     */
    JSONObject json;
    TransparentProgressDialog progressDialog;
    JSONObject JsonObjectMain = new JSONObject();
    JSONObject JsonObjectMain1 = new JSONObject();
    Enforcementapplication application;
    /**
     * Read once from GPSTracker in onCreateView; sent both as text and through reverse geocoding,
     * so moving after the form opens does not change them.
     */
    Double latitude, longitude;
    Button btn_reportcrime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        application = new Enforcementapplication(getActivity());
        View view = inflater.inflate(R.layout.bookcrime, container, false);
        crime_types = view.findViewById(R.id.crime_types);
        decribecrime = view.findViewById(R.id.decribecrime);
        btn_reportcrime = view.findViewById(R.id.btn_reportcrime);
        Calendar instance = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        formattedDate = simpleDateFormat.format(instance.getTime());
        GPSTracker gpsTracker = new GPSTracker(getActivity());
        latitude = gpsTracker.getLatitude();
        longitude = gpsTracker.getLongitude();
        crime_types.setTextColor(Color.BLACK);
        crime_types.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap on the right-hand drawable opens the crime type picker
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable; the tap counts
                    // when its x lies within that drawable's width of the field's right edge.
                    if (event.getRawX() >= (crime_types.getRight() - crime_types.getCompoundDrawables()[2].getBounds().width())) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        View subView = getActivity().getLayoutInflater().inflate(R.layout.custom, null);

                        alertDialog.setView(subView);
                        alertDialog.setTitle("Select Crime Types");
                        final ListView lv = subView.findViewById(R.id.listView1);
                        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, crimetypes);
                        lv.setAdapter(adapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1,
                                                    int position, long arg3) {
                                // The chosen item replaces the field's text; the field can still
                                // be typed into directly.
                                crime_types.setText("" + lv.getItemAtPosition(position));
                                alertDialog.dismiss();

                            }
                        });
                        alertDialog.show();
                    }
                }
                // Returning false lets the field go on handling the touch as usual, so typing and
                // focus still work.
                return false;
            }
        });
        btn_reportcrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; the check compares against exact empty text, so
                // text made only of spaces passes.
                if (!crime_types.getText().toString().equalsIgnoreCase("") && !decribecrime.getText().toString().equalsIgnoreCase("")) {
                    // Stops the description from taking focus by touch once a report is being
                    // sent.
                    decribecrime.setFocusableInTouchMode(false);
                    try {
                        json = new JSONObject();
                        // Id comes from PermitFragment's static SHCode, so that screen must have
                        // set it before this one submits.
                        json.put("Id", PermitFragment.SHCode);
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
                        // Location is the reverse-geocoded text of the coordinates captured when
                        // the view was created.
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
                    // The task starts before the dialog exists, but onPostExecute runs on the main
                    // thread after this handler returns, so progressDialog is assigned by the time
                    // it is dismissed. If a put above threw, json is sent with only the fields put
                    // before it.
                    new BookCrimeeAsyncTask().execute();
                    progressDialog = new TransparentProgressDialog(getActivity());
                    progressDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Please fill the details", Toast.LENGTH_SHORT).show();

                }
            }
        });
        return view;
    }


    /**
     * Posts the form from a background thread and turns the server's Status into a success or
     * error dialog.
     */
    private class BookCrimeeAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("json", "" + result);
            progressDialog.dismiss();
            JSONObject jsonObject;
            try {
                String validateStatus = "";
                // The empty result left by a failed request does not parse, so it lands in the
                // catch below and its generic dialog.
                jsonObject = new JSONObject(result);
                // A reply without Status shows no dialog at all; the progress dialog has already
                // closed.
                if (jsonObject.has("Status")) {
                    validateStatus = jsonObject.getString("Status");
                    // Any Status other than "Error", in any letter case, counts as success.
                    if (!validateStatus.equalsIgnoreCase("Error")) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Book Crime Successfully!")
                                .setContentText("")
                                .show();
                        // After success, BottleDetailsFragment replaces the form in containerView,
                        // and the back stack entry lets back return to it.
                        BottleDetailsFragment fragment = new BottleDetailsFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.containerView, fragment);
                        // The back stack entry is named after this task's class.
                        transaction.addToBackStack(getClass().getName());
                        transaction.commit();


                    } else {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("Invalid Details!")
                                .show();


                    }

                }
            } catch (Exception e) {
                // The dialog is skipped when the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    CommonClass.commonDialognew(getActivity(), "Oops...", "Something went wrong. Try again.", "OK");
                }
            }

        }

        @Override
        protected String doInBackground(String... params) {
            return postData();
        }

        /**
         * Sends STATE and the crime JSON as a UTF-8 form body to the server address held by the
         * application, and returns the reply body, or "" when the request fails.
         */
        public String postData() {
            String result = "";
            String url = application.getIpaddress() + "EnforcementApp/REST/CrimeRegister/crime";
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            try {
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                nvps.add(new BasicNameValuePair("STATE", application.getState()));
                nvps.add(new BasicNameValuePair("Payload", json.toString()));
                httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
                try {
                    // The stored token is JSON whose dataKey holds an encrypted JSON text with a
                    // token field. Any parse or decrypt failure is logged, and the request then
                    // goes out without an Authorization header.
                    JSONObject jsonObject = new JSONObject(application.getToken());
                        if (jsonObject.has("dataKey")) {
                        String decryptedMessage = CommonClass.decrypt(jsonObject.getString("dataKey"));
                        JSONObject jsontoken = new JSONObject(decryptedMessage);

                        if (jsontoken.has("token")) {
                            // An empty token adds no header.
                            if (!jsontoken.getString("token").equalsIgnoreCase("")) {
                                httpPost.setHeader("Authorization", "Bearer " + jsontoken.getString("token"));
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
                HttpResponse response = httpClient.execute(httpPost);
                InputStream inputStream = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                inputStream.close();
                result = sb.toString();
            } catch (ClientProtocolException e) {
                // On any failure, result stays "", which onPostExecute cannot parse.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }


    }
}
