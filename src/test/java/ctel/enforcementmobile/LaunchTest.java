/*
 * Checks the launcher flow: Splash_screen shows a bottom sheet of states, and tapping one stores
 * that state's code along with the device and location details, finishes the splash and starts
 * HomeActvity. The stored values are read back through new Enforcementapplication instances built
 * on the activity.
 */
package ctel.enforcementmobile;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        AppHost.prepareDevice();
    }

    @Test
    public void launcherShowsStatesAndChoosingOneStoresItsCodeAndOpensHome() {
        Splash_screen splash = AppHost.launch();
        View root = splash.findViewById(R.id.bottom_sheet);
        assertEquals(View.VISIBLE, root.getVisibility());
        assertNotNull(AppHost.find(root, "Andhra Pradesh"));
        assertNotNull(AppHost.find(root, "Telangana"));

        AppHost.tap(root, "Telangana");

        Enforcementapplication application = new Enforcementapplication(splash);
        assertEquals("HPFSTS", application.getState());
        // The stored device model is the manufacturer and the model joined with no separator, and
        // the location must equal the coordinates the device was prepared with.
        assertEquals(android.os.Build.MANUFACTURER + android.os.Build.MODEL, application.getDeciceModel());
        assertEquals("17.385 78.4867", application.getLatitude() + " " + application.getLongitude());
        assertTrue(splash.isFinishing());
        HomeActvity home = AppHost.follow(splash, HomeActvity.class);
        assertNotNull(home.findViewById(R.id.containerView));
    }

    @Test
    public void andhraPradeshStoresHpfsap() {
        Splash_screen splash = AppHost.launch();
        AppHost.tap(splash.findViewById(R.id.bottom_sheet), "Andhra Pradesh");
        assertEquals("HPFSAP", new Enforcementapplication(splash).getState());
    }
}
