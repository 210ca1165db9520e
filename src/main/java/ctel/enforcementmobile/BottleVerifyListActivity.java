/*
 * Shows the verified bottle records for the current shop code as a list and as markers on a map.
 * onCreate wires the MapView, shows a progress dialog and, once the map is ready, starts
 * VerifyBottleAsyncTask. The task posts the shop code and state to the server and parses parallel
 * JSON arrays into VerifyDetails rows. It then fills the RecyclerView, drops a marker for every
 * row that has coordinates and zooms to the first one. Tapping a row calls onClick, which marks
 * and centres that row's location. The lifecycle overrides pass each event on to the MapView, as
 * MapView requires.
 */
package ctel.enforcementmobile;

import Utills.CommonClass;
import Utills.TransparentProgressDialog;

import adpters.GPSTracker;
import adpters.ItemClickListener;
import adpters.VerifyDetails;
import adpters.VerifyListAdapter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import fragments.PermitFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ItemClickListener for VerifyListAdapter, so a tapped row's position arrives in
 * onClick.
 */
public class BottleVerifyListActivity extends AppCompatActivity implements ItemClickListener {
    RecyclerView bottleRecyclerView;
    Toolbar toolbar;
    /**
     * Stays null until a successful response is parsed; the adapter is built from this same list.
     */
    ArrayList<VerifyDetails> verifyDetails;
    Enforcementapplication enforcementapplication;
    MapView mMapView;
    private GoogleMap map;
    /**
     * Holds only the rows whose coordinates are not the text "null", in list order.
     */
    ArrayList<LatLng> latLng;
    private TransparentProgressDialog progressDialog;
    GPSTracker gpsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottle_verify_list);

        bottleRecyclerView=findViewById(R.id.bottleRecyclerView);
        mMapView = findViewById(R.id.bottleMapView);
        // MapView needs the lifecycle calls of its host passed on to it, starting with onCreate,
        // or the map never initialises.
        mMapView.onCreate(savedInstanceState);
        toolbar=findViewById(R.id.toolbar) ;
        gpsTracker=new GPSTracker(this);
        enforcementapplication = new Enforcementapplication(this);
        progressDialog = new TransparentProgressDialog(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mMapView.onResume();
        // The dialog shown next is dismissed in the task's onPostExecute; the task starts once the map is ready.
        progressDialog.show();
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                // The task starts only here, so map is already set when onPostExecute adds markers
                // to it.
                new VerifyBottleAsyncTask().execute();
                // The blue my-location layer needs fine or coarse location permission; without
                // either, the method returns and the map works without it.
                if (ActivityCompat.checkSelfPermission(BottleVerifyListActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(BottleVerifyListActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                map.setMyLocationEnabled(true);
            }
        });

    }

    @Override
    public void onClick(View view, int position) {

        // position indexes verifyDetails, which the adapter shows in the same order; a row
        // without coordinates has no place to mark.
        if (verifyDetails.get(position).getLatitude().equalsIgnoreCase("null") && verifyDetails.get(position).getLongitude().equalsIgnoreCase("null")) {
            return;
        }
        LatLng markerPosition=new LatLng(Double.valueOf(verifyDetails.get(position).getLatitude()),Double.valueOf(verifyDetails.get(position).getLongitude()));
        // Each tap adds a new marker, so tapping the same row twice stacks two markers at one
        // spot.
        map.addMarker(new MarkerOptions()
                .position(markerPosition).icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_depot_small)));
        map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(markerPosition)
                .zoom(12)                   // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    private class VerifyBottleAsyncTask extends AsyncTask<String, Integer, String>
    {
        String json;
        @Override
        protected String doInBackground(String... params) {
            try {
                // The request body is an object with two keys: shCode, taken from the static field
                // of PermitFragment, and state, from the application settings.
                JSONObject requestpostdat=new JSONObject();
                requestpostdat.put("shCode", PermitFragment.SHCode);
                requestpostdat.put("state", enforcementapplication.getState());
                // The endpoint path is appended to the configured address with no separator added;
                // postData returns the reply body as text.
                json= CommonClass.postData(enforcementapplication.getIpaddress()+"EnforcementApp/REST/VendorVerfiedData/bottle",requestpostdat);
            } catch (JSONException e) {
                // If building the body fails, json stays null, and the parse in onPostExecute
                // throws into its catch.
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e("json",""+s);
            // The dialog is dismissed before parsing, so it closes even when the reply cannot be
            // read.
            progressDialog.dismiss();
            try{
                JSONObject jsonObject=new JSONObject(s);
                // The status is compared as text, so both a boolean false and the string "false"
                // lead to the error alert, which closes the screen when confirmed.
                if(jsonObject.get("status").toString().equalsIgnoreCase("false")){
                    new SweetAlertDialog(BottleVerifyListActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops...")
                            .setContentText("Not at verified!")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    finish();
                                }
                            })
                            .show();
                }else{
                    // The arrays are parallel: index i in each belongs to the same record. The
                    // loop length comes from mobNo, so a shorter latitude, longitude or
                    // createdDate array makes getString throw into the outer catch.
                    JSONArray mobNo=jsonObject.getJSONArray("mobNo");
                    JSONArray latitude=jsonObject.getJSONArray("latitude");
                    JSONArray longitude=jsonObject.getJSONArray("longitude");
                    JSONArray createdDate=jsonObject.getJSONArray("createdDate");
                    JSONArray shCode=jsonObject.getJSONArray("shCode");
                    JSONArray appName=jsonObject.getJSONArray("appName");
                    verifyDetails=new ArrayList<>();
                    // An empty mobNo array gets the same alert and exit as a false status.
                    if(mobNo.length()>0) {
                        for (int i = 0; i < mobNo.length(); i++) {
                            VerifyDetails verifyDetails1=new VerifyDetails();
                            verifyDetails1.setMobileNumber(mobNo.getString(i).toString());
                            verifyDetails1.setLatitude(latitude.getString(i).toString());
                            verifyDetails1.setLongitude(longitude.getString(i).toString());
                            // createdDate is read with get, so a number or null in the array is
                            // turned into text as well.
                            verifyDetails1.setCreatedDate(createdDate.get(i).toString());
                            verifyDetails.add(verifyDetails1);
                        }
                        bottleRecyclerView.setLayoutManager(new LinearLayoutManager(BottleVerifyListActivity.this, LinearLayoutManager.VERTICAL, false));
                        bottleRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        VerifyListAdapter listAdapter=new VerifyListAdapter(BottleVerifyListActivity.this,verifyDetails);
                        bottleRecyclerView.setAdapter(listAdapter);
                        // Registering the listener routes row taps to onClick with the row's index
                        // in verifyDetails.
                        listAdapter.setClickListener(BottleVerifyListActivity.this);
                        latLng = new ArrayList<>();
                        for (int i = 0; i < verifyDetails.size(); i++) {
                            // org.json turns a JSON null into the text "null", so a row with both
                            // values null is left off the map but stays in the list.
                            if (verifyDetails.get(i).getLatitude().equalsIgnoreCase("null") && verifyDetails.get(i).getLongitude().equalsIgnoreCase("null")) {
                                Log.d("latlang", "nolatlang");
                            } else {
                                latLng.add(new LatLng(Double.valueOf(verifyDetails.get(i).getLatitude()), Double.valueOf(verifyDetails.get(i).getLongitude())));
                            }
                        }
                        if (latLng.size() > 0) {
                            // For dropping a marker at a point on the Map
                            for (int i = 0; i < latLng.size(); i++) {
                                map.addMarker(new MarkerOptions()
                                        .position(new LatLng(latLng.get(i).latitude, latLng.get(i).longitude)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_depot_small)));
                                Log.d("lalanglist", "" + latLng.get(i).latitude + latLng.get(i).longitude + "==" + latLng.size());
                            }
                        }
                        // For zooming automatically to the location of the first marker
                        map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        // If every row lacked coordinates, latLng is empty and get(0) throws; the
                        // outer catch absorbs it, so the list still shows but the camera does not
                        // move.
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(latLng.get(0))
                                .zoom(12)                   // Sets the zoom
                                .build();                   // Creates a CameraPosition from the builder
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }else{
                        new SweetAlertDialog(BottleVerifyListActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("Not at verified!")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        finish();
                                    }
                                })
                                .show();
                    }
                }
            }catch (Exception ex){
                // Any failure while parsing or drawing is only printed; whatever was set up before
                // it stays on screen.
                ex.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the map resumes drawing along with the activity.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so the map pauses its rendering along with the activity.
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwarded so the MapView releases its resources when the activity is destroyed.
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwarded so the MapView can free cached map data under memory pressure.
        mMapView.onLowMemory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
