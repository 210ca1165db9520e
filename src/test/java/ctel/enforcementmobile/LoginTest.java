package ctel.enforcementmobile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fragments.MenuFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppHost.prepareDevice();
    }

    @Test
    public void loginStoresTheSessionAndOpensTheMenu() {
        HomeActvity home = AppHost.login("EO2001", "eo@123");
        assertTrue(AppHost.current(home) instanceof MenuFragment);
        Enforcementapplication application = new Enforcementapplication(home);
        assertEquals("EO2001", application.getId());
        assertNotNull(application.getToken());
    }
}
