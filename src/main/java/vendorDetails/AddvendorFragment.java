/*
 * Lets a user pick a mandal, village, zone type and zone name for a vendor location, then adds or
 * updates that vendor on a REST server. Each pick triggers the next server call through
 * VendorAsyncTask, whose reply fills the list for the following pick. Every call reads the shared
 * callUrl and json fields, so a caller must set both before execute(). onPostExecute dispatches on
 * the reply's "type" value: it fills a selection list, or it shows a result dialog and returns to
 * MenuFragment. Choosing a zone name stores the combined zone string in the application object,
 * and the submit step later reads it back from there.
 */
package vendorDetails;

import Utills.CommonClass;
import Utills.TransparentProgressDialog;

import adpters.GPSTracker;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.R;

import fragments.MenuFragment;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hidden input layouts and the submit button are revealed step by step as each reply arrives,
 * so the user can only go forward in order.
 */
public class AddvendorFragment extends Fragment {
	Button btn_submit;
	TextInputLayout inputLayoutmandaltypes,inputLayoutvillagetypes,inputLayoutzonetype;
	TextInputLayout inputLayoutzonename;
	GPSTracker gpsTracker;
	double longitude,latitude;
	TextView mandal_text,village_text,zonetype_text,zonename_text;
	TextView region_text,district_text;
	/**
	 * Request body for the next VendorAsyncTask; it is replaced just before each execute() and
	 * read in doInBackground.
	 */
	JSONObject json;
	String url;
	/**
	 * callUrl is the endpoint for the next request. zonecode and zonetypename are held from the
	 * zone type pick until the zone name pick joins them into zonetype.
	 */
	String callUrl,zonetype,zonecode,zonetypename,zonename;
	private TransparentProgressDialog progressDialog;
	Enforcementapplication enforcementapplication;
	/**
	 * Name and id lists are parallel: the list position the user taps in a name list is used as
	 * the index into the matching id list.
	 */
	ArrayList<String> mandalname_list = new ArrayList<String>();
	ArrayList<String> mandalid_list = new ArrayList<String>();
	ArrayList<String> villagename_list = new ArrayList<String>();
	ArrayList<String> villageid_list = new ArrayList<String>();
	ArrayList<String> Typedesc_list = new ArrayList<String>();
	ArrayList<String> ZoneIds = new ArrayList<String>();
	ArrayList<String> ZoneNames = new ArrayList<String>();
	ArrayList<String> ZonecityNames = new ArrayList<String>();

	/**
	 * Builds the screen, fires the first mandal request at once, and sets the mode from the
	 * application's type. If that type is null, neither branch runs and the layout's own
	 * visibility stays.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.add_vendor, container, false);
		// Region, district, ids and zone type are read from and written to this object, so picks
		// made here are what the submit request later sends.
		enforcementapplication = new Enforcementapplication(getActivity());
		gpsTracker = new GPSTracker(getActivity());
		// Keeps the soft keyboard closed when the screen opens, since the fields are filled from
		// pick lists.
		getActivity().getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		village_text = rootView.findViewById(R.id.village_text);
		mandal_text = rootView.findViewById(R.id.mandal_text);
		zonetype_text = rootView.findViewById(R.id.zonetype_text);
		zonename_text = rootView.findViewById(R.id.zonename_text);
		region_text = rootView.findViewById(R.id.region_text);
		district_text = rootView.findViewById(R.id.district_text);
		btn_submit = rootView.findViewById(R.id.btn_submit);
		progressDialog = new TransparentProgressDialog(getActivity());
		inputLayoutmandaltypes = rootView.findViewById(R.id.inputLayoutmandaltypes);
		inputLayoutvillagetypes = rootView.findViewById(R.id.inputLayoutvillagetypes);
		inputLayoutzonetype = rootView.findViewById(R.id.inputLayoutzonetype);
		inputLayoutzonename = rootView.findViewById(R.id.inputLayoutzonename);
		region_text.setText(enforcementapplication.getRegion());
		district_text.setText(enforcementapplication.getDistName());
		// The first call loads the mandals for the district and state. Its reply has type
		// "Mandal", which the Mandal branch of onPostExecute handles.
		callUrl = enforcementapplication.getIpaddress()+"EnforcementApp/REST/FeatchMandalDetailsService/mandal";
		try {
				json = new JSONObject();
				json.put("distId", enforcementapplication.getDistId());
				json.put("state", enforcementapplication.getState());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		// The progress dialog is shown right after execute(); onPostExecute dismisses it as its
		// first step.
		new VendorAsyncTask().execute();
		progressDialog.show();

		if (enforcementapplication.getType()!=null) {
			// An existing vendor gets every field shown and prefilled, and the button reads
			// "Update". That label later picks the update endpoint in the click handler.
			if (enforcementapplication.getType().equalsIgnoreCase("Already exist")) {
				inputLayoutmandaltypes.setVisibility(View.VISIBLE);
				inputLayoutvillagetypes.setVisibility(View.VISIBLE);
				inputLayoutzonetype.setVisibility(View.VISIBLE);
				inputLayoutzonename.setVisibility(View.VISIBLE);
				btn_submit.setVisibility(View.VISIBLE);
				btn_submit.setText("Update");
				mandal_text.setText(enforcementapplication.getMandalName());
				village_text.setText(enforcementapplication.getVillagelName());
				// Zone type is stored as "zonename-zonecode-zonetypename"
				String[] zonetypeParts = enforcementapplication.getZonetype().split("-");
				// Guards against a stored value with fewer than three parts. For example,
				// "North-7-Residential" shows "Residential" as the zone type and "North" as the
				// zone name.
				if (zonetypeParts.length>2) {
					zonetype_text.setText(zonetypeParts[2].toString());
					zonename_text.setText(zonetypeParts[0].toString());
				}
			}
			else{
				// A new vendor starts with all pick fields and the button hidden; the "Submit"
				// label selects the add endpoint later.
				inputLayoutmandaltypes.setVisibility(View.INVISIBLE);
				inputLayoutvillagetypes.setVisibility(View.INVISIBLE);
				inputLayoutzonetype.setVisibility(View.INVISIBLE);
				inputLayoutzonename.setVisibility(View.INVISIBLE);
				btn_submit.setVisibility(View.INVISIBLE);
				btn_submit.setText("Submit");
			}
		}
		// With no location fix, latitude stays 0, and the check in onClick then blocks submission
		// without any message.
		if (gpsTracker.getLocation() != null) {
			latitude = gpsTracker.getLatitude();
			longitude = gpsTracker.getLongitude();
		}else {
			latitude = 0;
			longitude = 0;
		}
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submits only when latitude is nonzero and both mandal and village text are
				// non-empty; the zone fields are not checked here.
				if ((latitude != 0) && (!mandal_text.getText().toString().equalsIgnoreCase("")) && (!village_text.getText().toString().equalsIgnoreCase(""))) {
					try{
						// The match ignores case, so the "Update" label set above matches
						// "UPDATE". If the label matches neither, callUrl and json keep whatever
						// the last request set, and that request is what runs.
						if(btn_submit.getText().toString().equalsIgnoreCase("UPDATE")){
							callUrl = enforcementapplication.getIpaddress()+"EnforcementApp/REST/VendorDetailsUpdateservice/vendordetailsupdateservice";
							try {
								json = new JSONObject();
								json.put("vendLocId",enforcementapplication.getVendorId());
								// URLEncoder form-encodes these text values before they go into
								// the JSON. For example, "Old Town" is sent as "Old+Town", while
								// the zone string's hyphens pass through unchanged.
								json.put("region",URLEncoder.encode(enforcementapplication.getRegion(), "UTF-8"));
								json.put("mandalId",enforcementapplication.getMandalId());
								json.put("village",URLEncoder.encode(village_text.getText().toString(), "UTF-8"));
								json.put("villageId",enforcementapplication.getVillagelId());
								// This is the combined string saved when a zone name was picked,
								// or the stored value for an existing vendor.
								json.put("zoneType",URLEncoder.encode(enforcementapplication.getZonetype(), "UTF-8"));
								json.put("vendRegCode",enforcementapplication.getVendorRegNo());
								json.put("latitude",String.valueOf(latitude));
								json.put("longitude",String.valueOf(longitude));
								json.put("createdBy",enforcementapplication.getUser_Id());
								json.put("mandal",URLEncoder.encode(mandal_text.getText().toString(), "UTF-8"));
								json.put("state", enforcementapplication.getState());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else if(btn_submit.getText().toString().equalsIgnoreCase("SUBMIT")){
							// The add request carries the same fields as the update request; only
							// the endpoint differs.
							callUrl = enforcementapplication.getIpaddress()+"EnforcementApp/REST/VendorDetailsService/addvendor";
							try {
								json = new JSONObject();
								json.put("vendLocId",enforcementapplication.getVendorId());
								json.put("region",URLEncoder.encode(enforcementapplication.getRegion(), "UTF-8"));
								json.put("mandalId",enforcementapplication.getMandalId());
								json.put("village",URLEncoder.encode(village_text.getText().toString(), "UTF-8"));
								json.put("villageId",enforcementapplication.getVillagelId());
								json.put("zoneType",URLEncoder.encode(enforcementapplication.getZonetype(), "UTF-8"));
								json.put("vendRegCode",enforcementapplication.getVendorRegNo());
								json.put("latitude",String.valueOf(latitude));
								json.put("longitude",String.valueOf(longitude));
								json.put("createdBy",enforcementapplication.getUser_Id());
								json.put("mandal",URLEncoder.encode(mandal_text.getText().toString(), "UTF-8"));
								json.put("state", enforcementapplication.getState());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						new VendorAsyncTask().execute();
						progressDialog.show();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		return rootView;
	}
	/**
	 * Ignores its urls argument; the endpoint and body come from the fragment's callUrl and json
	 * fields as they stand when the background step runs.
	 */
	private class VendorAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String...urls) {
			// The raw reply string is handed straight to onPostExecute.
			return CommonClass.postData(callUrl,json);
		}

		/**
		 * Nothing in the task publishes progress, so this stays empty.
		 */
		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		/**
		 * Runs on the UI thread, so it can update views and show dialogs directly.
		 */
		@Override
		protected void onPostExecute(String result) {
			// Dismissed before parsing, so the spinner closes even when the reply is bad.
			CommonClass.dismissTransparentProgressDialog(progressDialog);
			try {
				// If result does not parse, the outer catch says that something went wrong and the
				// screen stays as it was.
				JSONObject mainObject = new JSONObject(result);
				// A plain text search is used first, so getString runs only when the key is likely
				// present. A 401 opens the app's custom dialog, and processing still goes on to
				// the "status" check.
				if (result.contains("statusCode")) {
					try {
						if (mainObject.getString("statusCode").equalsIgnoreCase("401")) {
							CommonClass.customDialog(getActivity());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// A reply without "status" changes nothing on screen.
				if(mainObject.has("status")){
					if (mainObject.getString("status").equalsIgnoreCase("true")) {
						// Each "type" value names which request this reply answers, and that
						// decides which list is filled or which result is shown.
						if (mainObject.getString("type").equalsIgnoreCase("Mandal")) {
							JSONArray jsonArray = mainObject.getJSONArray("mandalt_name");
							JSONArray mandalt_idjsonArray = mainObject.getJSONArray("mandal_id");
							// An empty list only shows a notice; the lists below are still
							// cleared, so the pick dialog then shows nothing.
							if (jsonArray.length()==0) {
								new SweetAlertDialog(getActivity())
								.setTitleText("")
								.setContentText("There are no mandals")
								.show();
							}else{
								inputLayoutmandaltypes.setVisibility(View.VISIBLE);
							}
							// Cleared before refilling, so a repeated reply replaces the lists
							// instead of appending duplicates.
							mandalname_list.clear();
							mandalid_list.clear();
							for (int i=0;i<jsonArray.length();i++) {
								mandalname_list.add(jsonArray.get(i).toString());
							}
							for (int i=0;i<mandalt_idjsonArray.length();i++) {
								mandalid_list.add(mandalt_idjsonArray.get(i).toString());
							}
							// Tapping the right-hand drawable opens the selection list
							mandal_text.setOnTouchListener(new View.OnTouchListener() {
								public boolean onTouch(View v, MotionEvent event) {
									// Index 2 of getCompoundDrawables is the right-hand drawable
									// (left, top, right, bottom order).
									final int RIGHT = 2;

									switch (event.getAction()) {
									case MotionEvent.ACTION_DOWN:

										break;
									case MotionEvent.ACTION_UP:

										// The tap counts when its x is within one drawable width
										// of the view's right edge. For example, with right 600
										// and a 48-wide icon, x must be at least 552.
										if (event.getRawX() >= (mandal_text.getRight() - mandal_text.getCompoundDrawables()[RIGHT].getBounds().width())) {
											final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
											LayoutInflater inflater = getActivity().getLayoutInflater();
											View convertView = inflater.inflate(R.layout.custom, null);
											alertDialog.setView(convertView);
											alertDialog.setTitle("Select Mandal");
											final ListView lv = convertView.findViewById(R.id.listView1);
											lv.setAdapter(new ArrayAdapter<String>(getActivity(),
													android.R.layout.simple_list_item_1, mandalname_list));

											lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
													// The tapped position also indexes mandalid_list, so
													// both arrays from the reply must line up.
													mandal_text.setText(""
															+ lv.getItemAtPosition(position));
													enforcementapplication.setMandalId(mandalid_list.get(position).toString());
													// Village and zone text are cleared because they
													// belong to the previous mandal's choices.
													village_text.setText("");
													zonetype_text.setText("");
													zonename_text.setText("");
													// Requests the villages of the chosen mandal; the
													// reply comes back with type "Village".
													callUrl = enforcementapplication.getIpaddress()+"EnforcementApp/REST/FeatchVillagesDetailsService/village";
													try {
														json = new JSONObject();
														json.put("mandalId", enforcementapplication.getMandalId());
														json.put("state", enforcementapplication.getState());
													} catch (JSONException e) {
														e.printStackTrace();
													}
												
													new VendorAsyncTask().execute();
													progressDialog.show();
													alertDialog.dismiss();
												}
											});
											alertDialog.show();
										}
										break;
									}
									// Returning false leaves the event unconsumed, so normal view
									// handling still runs.
									return false;
								}
							});
						}else if (mainObject.getString("type").equalsIgnoreCase("Village")) {
							JSONArray jsonArray = mainObject.getJSONArray("village_name");
							JSONArray village_idjsonArray = mainObject.getJSONArray("village_id");
							JSONArray type_descjsonArray = mainObject.getJSONArray("type_desc");
							villagename_list.clear();
							villageid_list.clear();
							Typedesc_list.clear();
							// When villages exist, the zone fields and button are hidden and
							// disabled until a zone list arrives, so a stale zone cannot be
							// submitted with a new village.
							if (jsonArray.length()==0) {
								new SweetAlertDialog(getActivity())
								.setTitleText("")
								.setContentText("There are no villages")
								.show();
							}else{
								inputLayoutvillagetypes.setVisibility(View.VISIBLE);
								inputLayoutzonetype.setVisibility(View.INVISIBLE);
								inputLayoutzonename.setVisibility(View.INVISIBLE);
								btn_submit.setVisibility(View.INVISIBLE);
								zonetype_text.setEnabled(false);
								zonename_text.setEnabled(false);
							}
							for (int i=0;i<jsonArray.length();i++) {
								villagename_list.add(jsonArray.get(i).toString());
							}
							for (int i=0;i<village_idjsonArray.length();i++) {
								villageid_list.add(village_idjsonArray.get(i).toString());
							}
							for (int i=0;i<type_descjsonArray.length();i++) {
								Typedesc_list.add(type_descjsonArray.get(i).toString());
							}
							// Set again on every village reply, replacing the earlier listener,
							// which also held the same shared lists.
							village_text.setOnTouchListener(new View.OnTouchListener() {
								public boolean onTouch(View v, MotionEvent event) {
									final int RIGHT = 2;

									switch (event.getAction()) {
									case MotionEvent.ACTION_DOWN:

										break;
									case MotionEvent.ACTION_UP:
										if (event.getRawX() >= (village_text.getRight() - village_text.getCompoundDrawables()[RIGHT].getBounds().width())) {
											final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
											LayoutInflater inflater = getActivity().getLayoutInflater();
											View convertView = inflater.inflate(R.layout.custom, null);
											alertDialog.setView(convertView);
											alertDialog.setTitle("Select village");
											final ListView lv = convertView.findViewById(R.id.listView1);
											lv.setAdapter(new ArrayAdapter<String>(getActivity(),
													android.R.layout.simple_list_item_1, villagename_list));
											lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
													village_text.setText(""
															+ lv.getItemAtPosition(position));
													enforcementapplication.setVillagelId(villageid_list.get(position).toString());
													// The zone request sends only status "A" and the
													// state, not the village id, so the zone type list
													// does not depend on which village was picked.
													callUrl = enforcementapplication.getIpaddress()+"EnforcementApp/REST/ZoneDetailsService/zone";
													try {
														json = new JSONObject();
														json.put("status", "A");
														json.put("state", enforcementapplication.getState());
													} catch (JSONException e) {
														e.printStackTrace();
													}
												
													new VendorAsyncTask().execute();
													progressDialog.show();
													alertDialog.dismiss();
												}
											});
											alertDialog.show();
										}
										break;
									}
									return false;
								}
							});
						}else if (mainObject.getString("type").equalsIgnoreCase("Value inserted")) {
							new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
							.setTitleText("Success...")
							.setContentText("Details submited !").setConfirmText("OK")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismissWithAnimation();
									MenuFragment menuFragment = new MenuFragment();
									FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
									FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
									fragmentTransaction.replace(R.id.containerView,menuFragment );
									fragmentTransaction.commit();
								}
							}).show();
						}else if (mainObject.getString("type").equalsIgnoreCase("Row Updated ")) {
							new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
							.setTitleText("Success...")
							.setContentText("Details Updated !")
							.setConfirmText("OK")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismissWithAnimation();
									MenuFragment menuFragment = new MenuFragment();
									FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
									FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
									fragmentTransaction.replace(R.id.containerView,menuFragment );
									fragmentTransaction.commit();
								}
							}).show();
						}else if (mainObject.getString("type").equalsIgnoreCase("Value already inserted")) {
							new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
							.setTitleText("Warning...")
							.setContentText("Vendor Already exists!")
							.setConfirmText("OK")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismissWithAnimation();
									MenuFragment menuFragment = new MenuFragment();
									FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
									FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
									fragmentTransaction.replace(R.id.containerView,menuFragment );
									fragmentTransaction.commit();
								}
							}).show();
						}else if (mainObject.getString("type").equalsIgnoreCase("Zonelist")) {
							JSONArray zoneIdsjsonArray = mainObject.getJSONArray("zoneIds");
							JSONArray zonecatejsonArray = mainObject.getJSONArray("zonecate");
							// Only the category array is checked for emptiness; ids and names are
							// used as parallel arrays by position.
							if (zonecatejsonArray.length()==0) {
								new SweetAlertDialog(getActivity())
								.setTitleText("")
								.setContentText("There are no Zone Types")
								.show();
							}else{
								inputLayoutzonetype.setVisibility(View.VISIBLE);
								zonetype_text.setEnabled(true);
								// Zone name and submit stay hidden until a zone type is chosen and
								// its names arrive.
								inputLayoutzonename.setVisibility(View.INVISIBLE);
								btn_submit.setVisibility(View.INVISIBLE);
								zonename_text.setEnabled(false);
							}
							ZoneIds.clear();
							ZoneNames.clear();
							for (int i=0;i<zoneIdsjsonArray.length();i++) {
								ZoneIds.add(zoneIdsjsonArray.get(i).toString());
							}
							for (int i=0;i<zonecatejsonArray.length();i++) {
								ZoneNames.add(zonecatejsonArray.get(i).toString());
							}
							zonetype_text.setOnTouchListener(new View.OnTouchListener() {
								public boolean onTouch(View v, MotionEvent event) {
									final int RIGHT = 2;

									switch (event.getAction()) {
									case MotionEvent.ACTION_DOWN:

										break;
									case MotionEvent.ACTION_UP:

										if (event.getRawX() >= (zonetype_text.getRight() - zonetype_text.getCompoundDrawables()[RIGHT].getBounds().width())) {
											final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
											LayoutInflater inflater = getActivity().getLayoutInflater();
											View convertView = inflater.inflate(R.layout.custom, null);
											alertDialog.setView(convertView);
											alertDialog.setTitle("Select Zone Type");
											final ListView lv = convertView.findViewById(R.id.listView1);
											lv.setAdapter(new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, ZoneNames));
											lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
													zonetype_text.setText(""+ lv.getItemAtPosition(position));
													// The code and name are kept in fields because the
													// zone name pick, in a later reply, builds the
													// stored string from them.
													zonecode = ZoneIds.get(position).toString();
													zonetypename = ZoneNames.get(position).toString();
													callUrl = enforcementapplication.getIpaddress()+"EnforcementApp/REST/ZoneDetailsService/zonename";
													try {
														json = new JSONObject();
														// The chosen zone id is sent as "type", with the
														// district, to fetch names; the reply has type
														// "ZoneNames".
														json.put("type", ZoneIds.get(position));
														json.put("districtLocId", enforcementapplication.getDistId());
														json.put("state", enforcementapplication.getState());
													} catch (JSONException e) {
														e.printStackTrace();
													}
												
													new VendorAsyncTask().execute();
													progressDialog.show();
													alertDialog.dismiss();
												}
											});
											alertDialog.show();
										}
										break;
									}
									return false;
								}
							});
						}else if (mainObject.getString("type").equalsIgnoreCase("ZoneNames")) {
							JSONArray zonenamesjsonArray = mainObject.getJSONArray("zonenames");
							if (zonenamesjsonArray.length()==0) {
								new SweetAlertDialog(getActivity())
								.setTitleText("")
								.setContentText("There are no Zone Names")
								.show();
							}else{
								inputLayoutzonename.setVisibility(View.VISIBLE);
								// Submit stays hidden until a zone name is actually chosen.
								btn_submit.setVisibility(View.INVISIBLE);
								zonename_text.setEnabled(true);
							}
							ZonecityNames.clear();
							for (int i=0;i<zonenamesjsonArray.length();i++) {
								ZonecityNames.add(zonenamesjsonArray.get(i).toString());
							}
							zonename_text.setOnTouchListener(new View.OnTouchListener() {
								public boolean onTouch(View v, MotionEvent event) {
									final int RIGHT = 2;

									switch (event.getAction()) {
									case MotionEvent.ACTION_DOWN:

										break;
									case MotionEvent.ACTION_UP:

										if (event.getRawX() >= (zonename_text.getRight() - zonename_text.getCompoundDrawables()[RIGHT].getBounds().width())) {
											final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
											LayoutInflater inflater = getActivity().getLayoutInflater();
											View convertView = inflater.inflate(R.layout.custom, null);
											alertDialog.setView(convertView);
											alertDialog.setTitle("Select Zone Name");
											final ListView lv = convertView.findViewById(R.id.listView1);
											lv.setAdapter(new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, ZonecityNames));
											lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
													zonename_text.setText(""+ lv.getItemAtPosition(position));
													zonename = ZonecityNames.get(position).toString();
													// For example, name "North", code "7" and type
													// "Residential" give "North-7-Residential", the form
													// that onCreateView splits back apart.
													zonetype = zonename+"-"+zonecode+"-"+zonetypename;
													enforcementapplication.setZonetype(zonetype);
													// Revealing the button here is the last step of the
													// chain; only now can a new vendor be submitted.
													btn_submit.setVisibility(View.VISIBLE);
													alertDialog.dismiss();
												}
											});
											alertDialog.show();
										}
										break;
									}
									return false;
								}
							});
						}
					}else{
						new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
						.setTitleText("Oops...")
						.setContentText("Invalid details!")
						.setConfirmText("OK")
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismissWithAnimation();
							}
						})
						.show();
					}
				}
			}catch (Exception e){
				// The fragment may be detached by the time the reply arrives, so the dialog is
				// shown only when an activity is still attached.
				if (getActivity() != null) {
					CommonClass.commonDialognew(getActivity(), "Oops...", "Something went wrong. Try again.", "OK");
				}
			}
		}
	}
}
