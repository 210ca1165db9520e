/*
 * Shows the bottle details of a permit from static lists on PermitFragment. The officer can open
 * the OFIDT crime booking screen or confirm a verification. On confirmation, Dataverify fills the
 * shared json field with the officer, the time and the GPS position read when the view was
 * created. OFIDTInspectionAsyncTask then posts it as a form to the Inspection/verify endpoint on a
 * background thread, adding a bearer token when the stored token decrypts to one. The reply's
 * Status field picks a success or error dialog, and the progress dialog that Dataverify opens is
 * closed when the reply arrives.
 */
package ofidtDetails;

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

public class OFIDTDetailsFragment extends Fragment{
	TextView book_crime;
	TextView inspection;
	Enforcementapplication application;
	/**
	 * Request body built by Dataverify on the main thread and read by postData on the worker
	 * thread. It must be filled before the task is started.
	 */
	JSONObject json;

	private TransparentProgressDialog progressDialog;
	RecyclerView bottle_details_list;
	LinearLayout informationlayout;
	/**
	 * Read once in onCreateView, so a verification sent later still carries the position from when
	 * this screen opened. Both values enter the payload through String.valueOf.
	 */
	Double latitude, longitude;
	@Override
	public View onCreateView(final LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		 final View view = inflater.inflate(R.layout.bottle_dtails, container, false);
		 HomeActvity.toolbar.setBackgroundColor(Color.parseColor("#00bcd4"));

		 HomeActvity.toolbar.setTitle("OFIDT Verification");
        HomeActvity.toolbar.setNavigationIcon(R.drawable.menu);
        HomeActvity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        application=new Enforcementapplication(getActivity());
		 bottle_details_list=view.findViewById(R.id.bottle_details_list);
		 book_crime=view.findViewById(R.id.book_crime);
		 inspection=view.findViewById(R.id.inspection);
		 informationlayout=view.findViewById(R.id.informationlayout);
		GPSTracker gpsTracker = new GPSTracker(getActivity());
		latitude = gpsTracker.getLatitude();
		longitude = gpsTracker.getLongitude();
		 // Officer ids beginning with "SHO" get the information block hidden; every other id shows
		 // it.
		 if(application.getId().startsWith("SHO")){
			 informationlayout.setVisibility(View.GONE);
		 }else{
			 informationlayout.setVisibility(View.VISIBLE);
		 }
		book_crime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Replacing the container and pushing an unnamed back stack entry lets the back
				// button return to this screen.
				Fragment fragment =new OFIDTBookcrimeFragment();
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.containerView,fragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		bottle_details_list.setLayoutManager(mLayoutManager);
		bottle_details_list.setItemAnimator(new DefaultItemAnimator());
		// The adapter gets the static lists held on PermitFragment, so the list shows whatever
		// they contain when this view is created.
		BottleDetailsListAdapter bottleDetailsListAdapter = new BottleDetailsListAdapter(getActivity(), PermitFragment.BottleDetails,PermitFragment.BottleDetailstitle);
		bottle_details_list.setAdapter(bottleDetailsListAdapter);
		inspection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
								// Verification starts only from the Yes button; No closes the
								// dialog and sends nothing.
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
		return view;
	}
	/**
	 * Builds the verification payload and starts the upload. Only the TP number, officer id and
	 * name, role, location values, time and coordinates carry data. The remaining top-level fields
	 * go out as empty strings.
	 */
	private void Dataverify() {
		Calendar c = Calendar.getInstance();
		// Millisecond timestamp in the device's default time zone. The same string fills
		// CheckingTime and the detail's CreatedOn.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		String formattedDate = df.format(c.getTime());
		JSONArray array = new JSONArray();
		try {

			json=new JSONObject();
			json.put("Id",application.getTPNumber());
			json.put("CheckingOfficerUserId",application.getId());
			json.put("CheckingOfficerName",application.getFirstName());
			json.put("CheckingTime",formattedDate);
			json.put("Remarks","");
			json.put("CheckingPlace",application.getLocationName());
			// Location holds the text returned by Util.reverseGeoCode for the coordinates stored
			// at view creation.
			json.put("Location", Util.reverseGeoCode(getActivity(),String.valueOf(latitude), String.valueOf(longitude)));
			json.put("LocationId",application.getLocationId());
			json.put("RoleId",application.getRoleId());
			json.put("CreatedBy",application.getFirstName());
			json.put("Latitude",String.valueOf(latitude));
			json.put("Longitude",String.valueOf(longitude));
			json.put("WayInspectionNo","");
			json.put("SerialNo","");
			json.put("ConsignmentType" ,"");
			json.put("PermitNo",""  );
			json.put("PermitDate","");
			json.put("PermitIssuingAuthority","");
			json.put("PermitValidFrom","");
			json.put("PermitValidTo","");
			json.put("StartPoint","");
			json.put("Destination","");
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
			// The loop body runs exactly once, so VerificationDetail is an array holding one
			// object whose fields are blank apart from CreatedOn.
			for (int i =  0; i < 1; i++) {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("WayRegisterId","");
					jsonObj.put("Id" ,"");
					jsonObj.put("IntoxicantBrand","");
					jsonObj.put("IntoxicantMl","");
					jsonObj.put("IntoxicantBl","");
					jsonObj.put("IntoxicantNoCases","");
					jsonObj.put("IntoxicantPpl","");
					jsonObj.put("IntoxicantType","");
					jsonObj.put("CreatedBy","");
					jsonObj.put("CreatedOn",formattedDate);
					jsonObj.put("UpdatedBy","");
					jsonObj.put("UpdatedOn","");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				array.put(jsonObj);
			}

			json.put("VerificationDetail", array);

		} catch (JSONException e) {
			// If a put fails, the stack trace is printed and the request is still sent with
			// whatever json holds at that point.
			e.printStackTrace();
		}

		// The task starts before progressDialog is assigned. onPostExecute runs on the main thread
		// only after this method returns, so the dialog exists by the time it is dismissed.
		new OFIDTInspectionAsyncTask().execute();
		progressDialog = new TransparentProgressDialog(getActivity());
		progressDialog.show();

	}

	private class OFIDTInspectionAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {

			return postData();
		}



		@Override
		protected void onPostExecute(String result)
		{
			// Logs the raw reply, which is an empty string when the request failed.
			Log.e("json",""+result);
			// Dismissing first closes the spinner whatever the outcome of the parsing below.
			CommonClass.dismissTransparentProgressDialog(progressDialog);

			// An empty or non-JSON reply throws here, and the catch says that something went
			// wrong. A reply without "Status" shows nothing. Any status other than "Error", in any
			// letter case, counts as success.
			try {
				JSONObject verificationResult=new JSONObject(result);
				if(verificationResult.has("Status")) {
					if (!verificationResult.getString("Status").equalsIgnoreCase("Error")) {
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
			}catch (Exception e){
				if (getActivity() != null) {
					CommonClass.commonDialognew(getActivity(), "Oops...", "Something went wrong. Try again.", "OK");
				}
			}
		}
		@Override
		protected void onProgressUpdate(Integer... progress) { }

		/**
		 * Runs on the worker thread and returns the reply body. If the request throws
		 * ClientProtocolException or IOException it returns an empty string, which onPostExecute
		 * fails to parse, so the generic error dialog appears.
		 */
		public String postData() {
			String result = "";
			HttpClient httpclient = new DefaultHttpClient();
			// The base address is joined directly to the path, so it must end with a slash for the
			// URL to be well formed.
			HttpPost httppost = new HttpPost(application.getIpaddress() + "EnforcementApp/REST/Inspection/verify");

			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("STATE", application.getState()));
				nameValuePairs.add(new BasicNameValuePair("Payload", json.toString()));
				// The form carries two fields: STATE, and Payload holding the whole json text.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				try{
					// The Authorization header is added only when dataKey decrypts to JSON with a
					// non-empty token. Any JSON or decryption failure is only logged, and the
					// request still goes out without the header.
					JSONObject datakey = new JSONObject(application.getToken());
					if(datakey.has("dataKey")){
						String dataObject = CommonClass.decrypt(datakey.getString("dataKey"));
						JSONObject token = new JSONObject(dataObject);
						if(token.has("token") && !token.getString("token").equalsIgnoreCase("")){
							httppost.setHeader("Authorization", "Bearer " + token.getString("token"));
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}catch (BadPaddingException e) {
					e.printStackTrace();
				}catch (IllegalBlockSizeException e) {
					e.printStackTrace();
				}catch (InvalidKeyException e) {
					e.printStackTrace();
				}
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				// The body is decoded as ISO-8859-1 through an 8-character buffer. Each line gets
				// a trailing newline, so a one-line reply comes back as that line plus a newline.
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
				// Shutting down the connection manager releases this per-call client, whether the
				// request succeeded or threw.
				httpclient.getConnectionManager().shutdown();
			}
			return result;
		}

	}
	}
