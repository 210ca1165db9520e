/*
 * Logs in, then opens each main-menu entry in turn and returns to the menu with Back, checking the
 * fragment class and the toolbar title for each entry. open waits until no dialog is showing, so
 * any request the screen started has ended before Back is pressed.
 */
package fragments;

import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ctel.enforcementmobile.AppHost;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void setUp() {
        AppHost.prepareDevice();
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        HomeActvity home = AppHost.login("EO2001", "eo@123");
        assertEquals("Scan Barcode", open(home, "Scan Barcode", PermitFragment.class));
        assertEquals("Outlets List", open(home, "Outlets", OutletDashboardFragment.class));
        assertEquals("Day Closure", open(home, "Day Closure", DayClosureFragment.class));
    }

    /** Taps the menu's entry {@code entry}, checks {@code screen} shows, lets its request end, goes Back to the menu; returns the title. */
    private static String open(HomeActvity home, String entry, Class<?> screen) {
        AppHost.tap(home.findViewById(R.id.containerView), entry);
        // screen.isInstance lets one helper check any fragment class.
        assertTrue(screen.isInstance(AppHost.current(home)));
        String title = HomeActvity.toolbar.getTitle().toString();
        // The wait passes when no dialog has appeared or when the latest dialog has been
        // dismissed.
        AppHost.waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest == null || !latest.isShowing();
        });
        // Back goes through the OnBackPressedDispatcher, and running the looper afterwards lets
        // the menu become current again.
        home.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(AppHost.current(home) instanceof MenuFragment);
        return title;
    }
}
