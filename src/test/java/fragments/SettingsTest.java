/*
 * Checks the Settings screen of the logged-in home activity: the keyboard switch, the
 * download-link dialog and the two network choices. Each value is read back through an
 * Enforcementapplication built on the activity. Tests reach Settings through DrawerTest.drawer and
 * leave with back, which asserts that the menu is current again.
 */
package fragments;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ctel.enforcementmobile.AppHost;
import ctel.enforcementmobile.DrawerTest;
import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * setUp runs before every test, so each test starts logged in on the home menu with its own
 * application wrapper.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private HomeActvity home;
    private Enforcementapplication application;

    @Before
    public void setUp() {
        AppHost.prepareDevice();
        home = AppHost.login("EO2001", "eo@123");
        // The wrapper is built over the activity, so its getters read the values that the Settings
        // clicks store.
        application = new Enforcementapplication(home);
    }

    @Test
    public void theKeyboardSwitchStoresYesOrNoAndTheScanFieldFollowsIt() {
        // Before the switch is ever touched, the scan field is not focusable, so it does not take
        // typing.
        assertFalse(scanFieldTakesTyping());
        DrawerTest.drawer(home, "Settings");
        assertTrue(AppHost.current(home) instanceof SettingFragment);
        assertEquals("Settings", HomeActvity.toolbar.getTitle().toString());
        // One click on the switch stores YES.
        home.findViewById(R.id.compatSwitch).performClick();
        assertEquals("YES", application.getKeyboardenable());
        // After going back to the menu, the scan screen is opened again, and its field now takes
        // focus.
        back();
        assertTrue(scanFieldTakesTyping());
        DrawerTest.drawer(home, "Settings");
        // A second click turns the stored value back to NO.
        home.findViewById(R.id.compatSwitch).performClick();
        assertEquals("NO", application.getKeyboardenable());
    }

    @Test
    public void changeDownloadLinkStoresTheTypedLinkAndAsksAgainWhenEmpty() {
        DrawerTest.drawer(home, "Settings");
        AppHost.tap(home.findViewById(R.id.containerView), "Change Download Link");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK with an empty field only shows a toast, and the dialog stays open for another try.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please fill ip address", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.ip_address)).setText("http://127.0.0.1/app.apk");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("http://127.0.0.1/app.apk", application.getDownloadlink());
    }

    @Test
    public void theNetworkChoiceStoresItsAddress() {
        DrawerTest.drawer(home, "Settings");
        // Without the address setting the two choices store the addresses the code gives.
        String server = System.clearProperty("enforcement.server");
        try {
            // Each radio choice stores its own fixed address, which is read back through
            // getIpaddress.
            home.findViewById(R.id.privatenetwork).performClick();
            assertEquals("http://192.168.100.74/", application.getIpaddress());
            home.findViewById(R.id.publicnetwork).performClick();
            assertEquals("http://203.0.113.10/", application.getIpaddress());
        } finally {
            System.setProperty("enforcement.server", server);
        }
    }

    private boolean scanFieldTakesTyping() {
        home.findViewById(R.id.btn_scan_barcode).performClick();
        // This runs the fragment change queued by the click, so the current fragment can be
        // checked at once.
        ShadowLooper.idleMainLooper();
        assertTrue(AppHost.current(home) instanceof PermitFragment);
        // Focusability is read before leaving, because back replaces the scan screen.
        boolean focusable = home.findViewById(R.id.scan_barcode).isFocusable();
        back();
        return focusable;
    }

    private void back() {
        // Back goes through the OnBackPressedDispatcher, and the idle lets the menu become current
        // before the assert.
        home.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(AppHost.current(home) instanceof MenuFragment);
    }
}
