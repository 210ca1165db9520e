/*
 * Shows the bottle list held in PermitFragment's static fields and lets an officer book a crime,
 * open the product list, or confirm verification of the permit. Confirming through the dialog
 * calls Dataverify, which fills the json field with a verification payload and starts
 * TPInspectionAsyncTask. Its postData reads that field on a background thread, posts it as a form
 * with an optional bearer token, and returns the raw body, or "" on failure. onPostExecute closes
 * the progress dialog that Dataverify opened and turns the reply's Status into a success or error
 * dialog. The GPS position is read once in onCreateView and reused in every payload.
 */
package tpDetails;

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

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

public class TPDetailsFragment extends Fragment {
    /**
     * Payload built by Dataverify and read by postData on the worker thread. Dataverify finishes
     * building it before it calls execute, so the task never sees an unfilled object.
     */
    JSONObject json;
    RecyclerView bottle_details_list;
    TextView inspection,book_crime;
    LinearLayout informationlayout;
    /**
     * These are captured once when the view is created, so a verification sent later carries that
     * earlier position, both as text fields and through reverse geocoding.
     */
    Double latitude,longitude;
    private TransparentProgressDialog progressDialog;
    Enforcementapplication application;
    FloatingActionButton view_product;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.tp_details, container, false);
        application=new Enforcementapplication(getActivity());
        // The toolbar and drawer are static members of HomeActvity shared by all screens, so this
        // screen sets its own colour, title and icon and unlocks the drawer each time its view is
        // created.
        HomeActvity.toolbar.setBackgroundColor(Color.parseColor("#00bcd4"));
        HomeActvity.toolbar.setTitle("Permit Verification");
        HomeActvity.toolbar.setNavigationIcon(R.drawable.menu);
        HomeActvity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        bottle_details_list=view.findViewById(R.id.bottle_details_list);
        view_product=view.findViewById(R.id.view_product);
        book_crime=view.findViewById(R.id.book_crime);
        inspection=view.findViewById(R.id.inspection);
        informationlayout=view.findViewById(R.id.informationlayout);
        GPSTracker gps = new GPSTracker(getActivity());
        latitude = gps.getLatitude();
        longitude = gps.getLongitude();
        // Officer ids beginning with "SHO" hide the information layout, and any other id keeps it
        // visible.
        if(application.getId().startsWith("SHO"))
        {
            informationlayout.setVisibility(View.GONE);
        }else{
            informationlayout.setVisibility(View.VISIBLE);
        }
        book_crime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TPBookcrimeFragment fragment=new TPBookcrimeFragment();
                FragmentTransaction transaction=getActivity().getSupportFragmentManager().beginTransaction();
                // Replacing the container and adding to the back stack lets Back return to this
                // screen. The product-list button below uses the same pattern.
                transaction.replace(R.id.containerView,fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        view_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                ProductlistFragment fragment=new ProductlistFragment();
                FragmentTransaction transaction=getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containerView,fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        //bottle_details_list
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        bottle_details_list.setLayoutManager(mLayoutManager);
        bottle_details_list.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given PermitFragment's static lists, so the rows depend on what that
        // fragment stored before this screen opened.
        BottleDetailsListAdapter bottleDetailsListAdapter = new BottleDetailsListAdapter(getActivity(), PermitFragment.BottleDetails,PermitFragment.BottleDetailstitle);
        bottle_details_list.setAdapter(bottleDetailsListAdapter);
        inspection.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Verification runs only after the user taps Yes. No just cancels the dialog and
                // sends nothing.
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
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener()
                    {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .show();
            }
        });
        return view;
    }
    private void Dataverify()
    {
        json=new JSONObject();
        Calendar c = Calendar.getInstance();
        // Produces the date followed by a time with milliseconds, such as 10:20:30.123. The same
        // string is used for CheckingTime and for the detail row's CreatedOn.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDate = df.format(c.getTime());
        try
        {
            json=new JSONObject();
            // The TP number fills both Id and PermitNo. The many fields set to "" are still sent,
            // so the payload carries each of these keys with an empty value.
            json.put("Id",application.getTPNumber());
            json.put("CheckingOfficerUserId",application.getId());
            json.put("CheckingOfficerName",application.getFirstName());
            json.put("PermitNo",application.getTPNumber());
            json.put("PermitDate","");
            json.put("StartPoint",application.getSourceName());
            json.put("Destination",application.getDestinationName());
            json.put("CheckingTime",formattedDate);
            json.put("Remarks","");
            json.put("CheckingPlace",application.getLocationName());
            // Location is the reverse-geocoded text of the coordinates taken in onCreateView,
            // while Latitude and Longitude below send the same numbers as strings.
            json.put("Location",Util.reverseGeoCode(getActivity(), String.valueOf(latitude), String.valueOf(longitude)));
            json.put("LocationId",application.getLocationId());
            json.put("RoleId",application.getRoleId());
            json.put("CreatedBy",application.getFirstName());
            json.put("Latitude", String.valueOf(latitude));
            json.put("Longitude", String.valueOf(longitude));
            json.put("WayInspectionNo","");
            json.put("SerialNo","");
            json.put("ConsignmentType","");
            json.put("PermitIssuingAuthority","");
            json.put("PermitValidFrom","");
            json.put("PermitValidTo","");
            json.put("VehicleRegNo","");
            json.put("IsVehicleDetained","");
            json.put("DetentionReasons","");
            json.put("DetensionPeriod","");
            json.put("DetainedFrom","");
            json.put("DetainedTo","");
            json.put("CheckingType","");
            json.put("CheckingAgency","");
            json.put("CheckingPlaceMandal","");
            json.put("CheckingPlaceDist","");
            json.put("UpdatedBy","");
            json.put("UpdatedOn","");
            JSONArray JsonArray=new JSONArray();
            // The loop body runs once, so VerificationDetail is an array holding a single row
            // whose fields are empty apart from CreatedOn.
            for(int i=0;i<1;i++)
            {
                JSONObject qtyobj=new JSONObject();
                // If a put in this row fails, the error is printed and the partly filled row is
                // still added to the array.
                try
                {
                    qtyobj.put("WayRegisterId","");
                    qtyobj.put("Id","");
                    qtyobj.put("IntoxicantBrand","");
                    qtyobj.put("IntoxicantMl","");
                    qtyobj.put("IntoxicantBl","");
                    qtyobj.put("IntoxicantNoCases","");
                    qtyobj.put("IntoxicantPpl","");
                    qtyobj.put("IntoxicantType","");
                    qtyobj.put("CreatedBy","");
                    qtyobj.put("CreatedOn",formattedDate);
                    qtyobj.put("UpdatedBy","");
                    qtyobj.put("UpdatedOn","");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                JsonArray.put(qtyobj);
            }
            json.put("VerificationDetail",JsonArray);
        } catch (JSONException e) {
            // If a put fails, the error is printed and the request is still sent with whatever
            // keys were set before the failure.
            e.printStackTrace();
        }
        // The task starts before the progress dialog is created. onPostExecute runs on the main
        // thread only after this method returns, so progressDialog is already set when it is
        // dismissed.
        new TPInspectionAsyncTask().execute();
        progressDialog = new TransparentProgressDialog(getActivity());
        progressDialog.show();
    }
    private class TPInspectionAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params)
        {
            return postData();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("json", "" + result);
            CommonClass.dismissTransparentProgressDialog(progressDialog);
            try {
                // Parsing "" or any non-JSON body throws, and the catch says that something went
                // wrong. When there is no Status key, the user sees no message at all.
                JSONObject js = new JSONObject(result);
                if(js.has("Status")) {
                    // Any Status other than "Error", compared without regard to case, counts as
                    // success. So "OK" or "Verified" both show the success dialog, while "ERROR"
                    // shows the error dialog.
                    if(!js.getString("Status").equalsIgnoreCase("Error"))
                    {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Data Verified Successfully!")
                                .setContentText("")
                                .show();
                    }
                    else
                    {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("Invalid Details!")
                                .show();
                    }

                }
            } catch (Exception e) {
                // This check keeps the failure dialog from being built when the fragment has
                // already been detached by the time the reply arrives.
                if (getActivity() != null) {
                    CommonClass.commonDialognew(getActivity(), "Oops...", "Something went wrong. Try again.", "OK");
                }
            }
        }

        public String postData() {
            // Create a new HttpClient and Post Header
            String emptyResponse = "";
            // The path is appended directly to the stored address with no separator added, so any
            // needed slash has to be part of that address.
            String url = application.getIpaddress()+"EnforcementApp/REST/Inspection/verify";
            HttpClient httpclient =  new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            String json = "";
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The body is form-encoded with two fields: the state value and the payload JSON
                // as a string. The payload is read from the outer fragment's field, not from the
                // local json variable of the same name.
                params.add(new BasicNameValuePair("STATE", application.getState()));
                params.add(new BasicNameValuePair("Payload", TPDetailsFragment.this.json.toString()));
                httppost.setEntity(new UrlEncodedFormEntity(params));
                try {
                    // The stored token is itself JSON. Its dataKey is decrypted into another JSON
                    // object, and a non-empty token inside that becomes a bearer header. Any parse
                    // or decryption failure is printed, and the request goes out without the
                    // header.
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
                // The body is decoded as ISO-8859-1 whatever charset the server declares. Each
                // line is re-joined with a newline, so a non-empty result always ends in one.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                json = sb.toString();
                // The finally block shuts down the connection manager after the body has been
                // fully read, on both the return path and the exception paths.
                return json;

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            // A protocol or I/O failure returns "", which onPostExecute fails to parse and reports
            // with the failure dialog.
            return emptyResponse;

        }
    }


}
