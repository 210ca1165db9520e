/*
 * Lets an officer report a crime against the current TP number. Touching the icon at the right of
 * the crime type field opens a picker of three fixed types. The submit button requires both a type
 * and a description, then fills the shared json field and starts TPBookCrimeeAsyncTask. That task
 * posts the report, with a bearer token when one can be decrypted, to the CrimeRegister/crime
 * endpoint. A reply whose Status is not "Error" shows a success dialog and replaces this screen
 * with TPDetailsFragment; an "Error" status shows an invalid-details dialog.
 */
package tpDetails;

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

public class TPBookcrimeFragment extends Fragment {
	AutoCompleteTextView crime_types;
	Button btn_reportcrime;
	EditText decribecrime;
	Enforcementapplication application;
	/**
	 * The only choices the picker dialog offers.
	 */
	String[] crimetypes = { "Route Deviation", "Accident", "Illegal Sale" };
	/**
	 * Set once in onCreateView, so ChargeSheetDate records when the screen opened, not when the
	 * report was sent.
	 */
	String formattedDate;
	/**
	 * Built by the submit handler on the main thread and read by postData on the worker thread.
	 */
	JSONObject json;
	/**
	 * These wrappers are fields, so each new submission writes its json over the same keys.
	 */
	JSONObject JsonObjectMain = new JSONObject();
	JSONObject JsonObjectMain1= new JSONObject();

	private TransparentProgressDialog progressDialog;
	/**
	 * Taken once when the view is created and written into Location, Latitude and Longitude as
	 * strings.
	 */
	Double latitude, longitude;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		application=new Enforcementapplication(getActivity());
		View view = inflater.inflate(R.layout.bookcrime, container, false);
		crime_types=view.findViewById(R.id.crime_types);
		decribecrime= view.findViewById(R.id.decribecrime);
		btn_reportcrime=view.findViewById(R.id.btn_reportcrime);

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		formattedDate = df.format(c.getTime());
		GPSTracker gpsTracker = new GPSTracker(getActivity());
		latitude = gpsTracker.getLatitude();
		longitude = gpsTracker.getLongitude();


		crime_types.setTextColor(Color.BLACK);


		crime_types.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 of getCompoundDrawables is the right-hand drawable, following Android's
				// left, top, right, bottom order.
				final int DRAWABLE_RIGHT = 2;
				// Only a finger release is checked. For example, with getRight() at 600 and a
				// 48-pixel-wide drawable, a release at raw x 552 or beyond opens the picker.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// touch on the right-hand drawable opens the crime type picker
					if (event.getRawX() >= crime_types.getRight()
							- crime_types.getCompoundDrawables()[DRAWABLE_RIGHT]
							.getBounds().width()) {

						// A new dialog is built from the custom layout on each qualifying touch,
						// and its listView1 shows the crime types.
						final AlertDialog alertDialog = new AlertDialog.Builder(
								TPBookcrimeFragment.this.getActivity()).create();
						LayoutInflater inflater = getActivity()
								.getLayoutInflater();
						View convertView = inflater.inflate(R.layout.custom,
								null);
						alertDialog.setView(convertView);

						alertDialog.setTitle("Select Crime Types");
						final ListView lv = convertView
								.findViewById(R.id.listView1);
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								getActivity(),
								android.R.layout.simple_list_item_1, crimetypes);
						lv.setAdapter(adapter);
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The chosen entry replaces the field's text and the dialog
								// closes.
								crime_types.setText(""
										+ lv.getItemAtPosition(position));
								alertDialog.dismiss();

							}
						});

						alertDialog.show();


					}
				}
				// Returning false leaves the event unconsumed, so the field still gets its normal
				// touch handling.
				return false;
			}
		});




		btn_reportcrime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// equalsIgnoreCase against an empty string matches only empty text, so a
				// description of spaces passes this check.
				if (crime_types.getText().toString().equalsIgnoreCase("")||decribecrime.getText().toString().equalsIgnoreCase("")) {

					Toast.makeText(getActivity(), "Please fill the details", Toast.LENGTH_SHORT).show();

				} else {
					// Stops further editing of the description by touch once a report is being
					// sent.
					decribecrime.setFocusableInTouchMode(false);

					try {
						json=new JSONObject();
						// Id is the TP number, the typed description becomes Remarks and the
						// chosen type becomes CrimeType. Most other fields go out as empty
						// strings.
						json.put("Id",application.getTPNumber());
						json.put("SerialNo","");
						json.put("CORNo","");
						json.put("CORDate","");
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
						json.put("Location",Util.reverseGeoCode(getActivity(),String.valueOf(latitude), String.valueOf(longitude)));
						json.put("ChargeSheetDate",formattedDate);
						json.put("SRNo","");
						json.put("CalenderCaseNo","");
						json.put("CreatedBy",application.getFirstName());
						json.put("UpdatedBy","");
						json.put("UpdatedOn","" );
						json.put("Remarks",decribecrime.getText().toString());
						json.put("CrimeType",crime_types.getText().toString());
						json.put("Latitude",String.valueOf(latitude));
						json.put("Longitude",String.valueOf(longitude));

						JsonObjectMain.put("CrimeRegister",json);
						JsonObjectMain1.put("CrimeRegisters",JsonObjectMain);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The task starts before progressDialog is assigned. onPostExecute runs on the
					// main thread only after this handler returns, so the dialog exists when it is
					// dismissed.
					new TPBookCrimeeAsyncTask().execute();
					progressDialog = new TransparentProgressDialog(getActivity());
					progressDialog.show();
				}
			}
		});
		return view;
	}


	private class TPBookCrimeeAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			return postData();
		}

		@Override
		protected void onPostExecute(String result)
		{
			Log.e("json", "" + result);
			// Dismissed before parsing so the spinner closes whatever the reply holds.
			CommonClass.dismissTransparentProgressDialog(progressDialog);
			try {
				// An empty or non-JSON reply throws here, and the catch says that something went
				// wrong. A reply without "Status" shows nothing.
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.has("Status")) {
					if (!jsonObject.getString("Status").equalsIgnoreCase("Error")) {
						new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
								.setTitleText("Book Crime Successfully!")
								.setContentText("")
								.show();
						// On success the screen is replaced by TPDetailsFragment. The back stack
						// entry is named after this task class.
						Fragment fragment = new TPDetailsFragment();
						FragmentTransaction transaction = getActivity().getSupportFragmentManager()
								.beginTransaction();
						transaction.replace(R.id.containerView, fragment);
						transaction.addToBackStack(this.getClass().getName());
						transaction.commit();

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
		 * Returns the reply body. If sending or reading throws ClientProtocolException or
		 * IOException it returns an empty string, which onPostExecute turns into the generic error
		 * dialog.
		 */
		public String postData() {
			String result = "";
			HttpClient httpclient = new DefaultHttpClient();
			// The base address is concatenated directly with the path, so it must end with a
			// slash.
			HttpPost httppost = new HttpPost(application.getIpaddress() + "EnforcementApp/REST/CrimeRegister/crime");

			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("STATE", application.getState()));
				nameValuePairs.add(new BasicNameValuePair("Payload", json.toString()));
				// The STATE and Payload form fields are encoded as UTF-8, so non-ASCII text in the
				// description is kept.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				try{
					// A failure to parse or decrypt the stored token is only logged, and the
					// request is then sent without an Authorization header.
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
				// Reply decoded as ISO-8859-1, with each line followed by a newline.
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
				// Releases the client's connections whether the request succeeded or threw.
				httpclient.getConnectionManager().shutdown();
			}
			return result;
		}

	}

}
