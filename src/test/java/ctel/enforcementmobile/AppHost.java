package ctel.enforcementmobile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import Utills.TransparentProgressDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import fragments.MenuFragment;
import fragments.PermitFragment;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Plays the host's part (the OS and the device) and walks the app from its launcher, as a user does. */
public final class AppHost {

    /** What the app says when a request fails or its answer can't be read. */
    public static final String WENT_WRONG = "Oops... / Something went wrong. Try again.";

    private AppHost() {
    }

    /**
     * What the OS and the device do before the launcher starts: permissions, a location fix, Firebase's provider,
     * and Dalvik's name, by which Retrofit answers on the main thread as on a device. Starts the stand-in server
     * afresh and points the app's address setting at it.
     */
    public static void prepareDevice() {
        System.setProperty("java.vm.name", "Dalvik");
        StubServer.stop();
        System.setProperty("enforcement.server", StubServer.start(0));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(17.385);
        fix.setLongitude(78.4867);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "ctel.enforcementmobile.firebaseinitprovider");
    }

    /** Starts the launcher activity and waits for its state list. */
    public static Splash_screen launch() {
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        return splash;
    }

    /** Launches the app, chooses Andhra Pradesh and logs in; returns the home screen once the menu shows. */
    public static HomeActvity login(String userId, String password) {
        Splash_screen splash = launch();
        tap(splash.findViewById(R.id.bottom_sheet), "Andhra Pradesh");
        HomeActvity home = follow(splash, HomeActvity.class);
        ((EditText) home.findViewById(R.id.et_userid)).setText(userId);
        ((EditText) home.findViewById(R.id.et_password)).setText(password);
        home.findViewById(R.id.btn_login).performClick();
        waitFor(() -> current(home) instanceof MenuFragment);
        return home;
    }

    /**
     * From the menu or the scan screen: opens the scan screen (unless it shows already), types {@code code} and taps "Get Data";
     * returns once another screen or a dialog shows.
     */
    public static void scan(HomeActvity home, String code) {
        if (!(current(home) instanceof PermitFragment)) {
            home.findViewById(R.id.btn_scan_barcode).performClick();
            ShadowLooper.idleMainLooper();
        }
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) home.findViewById(R.id.scan_barcode)).setText(code);
        home.findViewById(R.id.btn_getdata).performClick();
        waitFor(() -> !(current(home) instanceof PermitFragment) || newAlert(before));
    }

    /** Whether a dialog other than {@code before} and the progress dialog shows now. */
    public static boolean newAlert(Dialog before) {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest != before && latest.isShowing() && !(latest instanceof TransparentProgressDialog);
    }

    /** The title and text of the SweetAlert dialog showing last, as "title / text"; null when none shows. */
    public static String alert() {
        Dialog latest = ShadowDialog.getLatestDialog();
        if (!(latest instanceof SweetAlertDialog) || !latest.isShowing()) {
            return null;
        }
        SweetAlertDialog alert = (SweetAlertDialog) latest;
        return alert.getTitleText() + " / " + alert.getContentText();
    }

    /** Touches the right-hand icon of {@code field} (an arrow or a calendar), as a user opens its list or picker. */
    public static void touchRightIcon(View field) {
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getRight() - 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The fragment shown in the home screen's container. */
    public static Fragment current(HomeActvity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    /** Runs the main looper (and so the answers of server calls made on other threads) until {@code done} holds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Taps the row showing {@code text} under {@code root}. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("\"" + text + "\" is not clickable");
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first visible TextView under root whose text is {@code text}, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts, as the OS does, the activity that {@code from} asked for last. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        T activity = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
