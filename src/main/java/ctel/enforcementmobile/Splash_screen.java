/*
 * Shows the splash layout while it starts a barcode reader and records the device model, push
 * token, server address and app version in an Enforcementapplication. It then asks for location,
 * camera, network and phone permissions. PermissionGranted calls loadingPage, which reads a GPS
 * fix and, after a delay, slides up a bottom sheet that lists the two states. Picking a state in
 * onClick stores its code and replaces this screen with HomeActvity. The static application and
 * barcode reader are reachable from other classes, and getBarcodeObject returns null until the
 * asynchronous AidcManager callback has run.
 */
package ctel.enforcementmobile;

import adpters.GPSTracker;
import adpters.StateListAdapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.honeywell.aidc.AidcManager;
import com.honeywell.aidc.BarcodeReader;

import java.util.ArrayList;

public class Splash_screen extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, PermissionResultCallback, StateListAdapter.OnClickListenerInterface {

    /**
     * Delay in milliseconds before the state picker appears, counted from the moment loadingPage
     * finds a usable location.
     */
    private final static int SPLASH_SHOW_TIME = 1500;
    private AidcManager manager;
    /**
     * Static so getBarcodeObject can hand the reader to other classes; it is filled only when the
     * scanner manager callback fires.
     */
    private static BarcodeReader barcodeReader;
    public static Enforcementapplication application;
    GPSTracker gps;
    String[] curver, onver;
    PermissionUtils permissionUtils;
    ArrayList<String> permissions = new ArrayList<>();
    int diff;
    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior<View> behavior;
    LinearLayout bottom_sheet;
    /**
     * Parallel to Stateicon: index 0 is Andhra Pradesh with its logo and index 1 is Telangana;
     * onClick matches these exact names.
     */
    String[] State_names = {"Andhra Pradesh", "Telangana"};
    private final Integer[] Stateicon = {R.mipmap.ap_logo, R.mipmap.ts_logo};
    InstallStateUpdatedListener listener;
    String state = "";
    private int versioncode;
    private String currentVersion, onVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);

        // Creation is asynchronous, so the reader is not ready when onCreate returns.
        AidcManager.create(this, new AidcManager.CreatedCallback() {
            @Override
            public void onCreated(AidcManager aidcManager) {
                manager = aidcManager;
                barcodeReader = manager.createBarcodeReader();
            }
        });

        application = new Enforcementapplication(this);
        bottom_sheet = findViewById(R.id.bottom_sheet);

        // Manufacturer and model are joined with no separator, so manufacturer "ChainWay" and
        // model "C4000" give "ChainWayC4000", the string the server choice below tests.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        application.setDeciceModel(manufacturer + model);

        // The token arrives later; if the task fails, no token is stored.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        application.setFCMToken(task.getResult());
                    }
                });

        application.setKeyboardenable("NO");
        if (application.getDeciceModel().equalsIgnoreCase("ChainWayC4000") || application.getDeciceModel().equalsIgnoreCase("alpsC4000")) {
            // A system property named enforcement.server overrides the address on both branches;
            // otherwise the two scanner models get the local-network default and every other
            // device gets the public default.
            application.setIpaddress(System.getProperty("enforcement.server", "http://192.168.100.74/"));
        } else {
            application.setIpaddress(System.getProperty("enforcement.server", "http://203.0.113.10:3452/"));
        }
        // The download link is set only when the address is exactly the local-network default
        // string.
        if (application.getIpaddress().equalsIgnoreCase("http://192.168.100.74/")) {
            application.setDownloadlink("http://192.168.100.124");
        }


        try {
            // If the package lookup fails, currentVersion stays null and versioncode stays 0.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versioncode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        permissionUtils = new PermissionUtils(this);

        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.INTERNET);
        permissions.add(Manifest.permission.CALL_PHONE);

        permissionUtils.check_permission(permissions, "Explain here why the app needs permissions", 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs again on every resume, in addition to the one in onCreate, so returning
        // to this screen re-runs the same permission flow.
        permissionUtils.check_permission(permissions, "Explain here why the app needs permissions", 1);
    }


    public void loadingPage() {
        gps = new GPSTracker(Splash_screen.this);

        // Fine location is requested again only when both fine and coarse location are missing;
        // the tracker is used right away without waiting for the answer.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {
            gps = new GPSTracker(Splash_screen.this);
        }
        // Without a location the state picker is never shown, and the user gets the tracker's
        // settings prompt instead.
        if (gps.canGetLocation()) {
            application.setLatitude(String.valueOf(gps.getLatitude()));

            application.setLongitude(String.valueOf(gps.getLongitude()));
            // After SPLASH_SHOW_TIME the bottom sheet slides up and its RecyclerView is filled
            // with the state names and logos, with this activity registered to receive the chosen
            // name.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    bottom_sheet.setVisibility(View.VISIBLE);
                    Animation myanim = AnimationUtils.loadAnimation(Splash_screen.this, R.anim.anim_slide_bootom_top);
                    bottom_sheet.setAnimation(myanim);
                    bottom_sheet.animate();
                    myanim.start();

                    RecyclerView rv = findViewById(R.id.recyclerView);
                    rv.setHasFixedSize(true);
                    rv.setLayoutManager(new LinearLayoutManager(Splash_screen.this));
                    rv.setItemAnimator(new DefaultItemAnimator());
                    StateListAdapter adapter = new StateListAdapter(Splash_screen.this, State_names, Stateicon);
                    rv.setAdapter(adapter);
                    adapter.setOnClick(Splash_screen.this);
                }
            }, SPLASH_SHOW_TIME);
        } else {
            gps.showSettingsAlert();
        }
    }


    @Override
    public void PermissionGranted(int request_code) {
        // This is the only callback that moves the flow on; the partial, denied and
        // never-ask-again callbacks do nothing, so the splash stays on screen.
        loadingPage();
    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {

    }

    @Override
    public void PermissionDenied(int request_code) {

    }

    @Override
    public void NeverAskAgain(int request_code) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(String State) {
        // Names are matched case-insensitively, so "telangana" gives "HPFSTS"; a name that matches
        // neither keeps the previous value of state, which starts empty.
        if (State.equalsIgnoreCase("Andhra Pradesh")) {
            state = "HPFSAP";
        } else if (State.equalsIgnoreCase("Telangana")) {
            state = "HPFSTS";
        }
        application.setState(state);
        startActivity(new Intent(Splash_screen.this, HomeActvity.class));
        // finish removes the splash from the back stack, so pressing Back in HomeActvity does not
        // come back here.
        finish();

    }

    /**
     * Returns null until the scanner manager callback in onCreate has completed.
     */
    public static BarcodeReader getBarcodeObject() {
        return barcodeReader;
    }

}
