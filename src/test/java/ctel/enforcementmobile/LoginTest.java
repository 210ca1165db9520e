/*
 * Covers the login screen against StubServer: a successful login that stores the session and sends
 * the FCM token, field validation, a rejected password, and a session that stops being valid while
 * in use. openLogin reaches the login screen through the launcher by choosing a state.
 * recordedFcmKeys reads StubServer's private static fcmKeys map by reflection to see which key the
 * server recorded for each user.
 */
package ctel.enforcementmobile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.Map;

import Utills.MyFirebaseMessagingService;
import fragments.LoginFragment;
import fragments.MenuFragment;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppHost.prepareDevice();
    }

    @Test
    public void loginStoresTheSessionSendsTheFcmKeyAndOpensTheMenu() throws Exception {
        // Firebase hands the app a token before the officer logs in.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-7");
        HomeActvity home = AppHost.login("EO2001", "eo@123");
        assertTrue(AppHost.current(home) instanceof MenuFragment);
        Enforcementapplication app = new Enforcementapplication(home);
        assertEquals("fcm-token-7", app.getFCMToken());
        // The stored token is JSON text that begins with a dataKey field, not a bare token string.
        assertTrue(app.getToken().startsWith("{\"dataKey\":"));
        // All ten profile fields are joined with a bar, so one assertion reports every mismatch at
        // once; the role name comes back through getMiddleName.
        assertEquals("EO2001|EO2001|5|Lakshmi Devi|Excise Officer|lakshmi.devi@excise.example|9000000002|"
                        + "2024-01-14 10:05:00|CP11|Garikapadu Check Post",
                String.join("|", app.getId(), app.getUser_Id(), app.getRoleId(), app.getFirstName(),
                        app.getMiddleName(), app.getEmailId(), app.getMobileno(), app.getLastlogin(),
                        app.getLocationId(), app.getLocationName()));
        // The stand-in accepts update/fcmkey only with the session's bearer token and records the key.
        AppHost.waitFor(() -> "fcm-token-7".equals(recordedFcmKeys().get("EO2001")));
    }

    @Test
    public void anEmptyFieldShowsAMessageAndSendsNothing() {
        HomeActvity home = openLogin();
        ((EditText) home.findViewById(R.id.et_password)).setText("eo@123");
        // Only the password is filled in, so the user id check must be the one that fires.
        home.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter User Id", ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.et_userid)).setText("EO2001");
        ((EditText) home.findViewById(R.id.et_password)).setText("");
        home.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter Password", ShadowToast.getTextOfLatestToast());
        // The looper is drained so that any request started by the clicks would have shown its
        // progress dialog, and no dialog may exist.
        ShadowLooper.idleMainLooper();
        assertNull("no request (its progress dialog) started", ShadowDialog.getLatestDialog());
        assertTrue(AppHost.current(home) instanceof LoginFragment);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        HomeActvity home = openLogin();
        ((EditText) home.findViewById(R.id.et_userid)).setText("EO2001");
        ((EditText) home.findViewById(R.id.et_password)).setText("wrong");
        home.findViewById(R.id.btn_login).performClick();
        // The test waits for a new alert, and AppHost.alert gives its title and message joined by
        // a slash.
        AppHost.waitFor(() -> AppHost.newAlert(null));
        assertEquals("Oops... / Invalid user id or password", AppHost.alert());
        assertTrue(AppHost.current(home) instanceof LoginFragment);
        assertNull(new Enforcementapplication(home).getToken());
    }

    @Test
    public void a401ShowsTheSessionExpiredDialogWhoseOkOpensTheLogin() {
        HomeActvity home = AppHost.login("EO2001", "eo@123");
        // The server restarts at the same address and so forgets every session it handed out.
        StubServer.start(URI.create(System.getProperty("enforcement.server")).getPort());
        // Any request that still carries the old session now gets a 401, and opening outlets sends
        // such a request.
        home.findViewById(R.id.btn_outlets).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("your session expired please login again to continue",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppHost.current(home) instanceof LoginFragment);
    }

    private static HomeActvity openLogin() {
        Splash_screen splash = AppHost.launch();
        AppHost.tap(splash.findViewById(R.id.bottom_sheet), "Andhra Pradesh");
        return AppHost.follow(splash, HomeActvity.class);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> recordedFcmKeys() {
        try {
            // fcmKeys is private, so it is reached by reflection and read as a static field with a
            // null target; a renamed field turns into an AssertionError that fails the test.
            Field keys = StubServer.class.getDeclaredField("fcmKeys");
            keys.setAccessible(true);
            return (Map<String, String>) keys.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
