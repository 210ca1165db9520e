/*
 * Drives the home screen's navigation drawer under Robolectric after a login through AppHost. It
 * checks the Profile, About, Notifications and Logout rows, and the notification that a push
 * message posts. The static drawer helper opens the drawer from the toolbar's button, plays frames
 * until it reports open, and clicks a row by its text. Tests then read HomeActvity's static
 * toolbar and the fragment that AppHost.current reports. Every test calls AppHost.prepareDevice
 * first.
 */
package ctel.enforcementmobile;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.core.view.GravityCompat;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import Utills.MyFirebaseMessagingService;
import fragments.AboutFragment;
import fragments.LoginFragment;
import fragments.NotificationsFragment;
import fragments.ProfileFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Before
    public void setUp() {
        AppHost.prepareDevice();
    }

    /** Taps the toolbar's menu icon, checks the drawer opened, and taps its row {@code item}. */
    public static void drawer(HomeActvity home, String item) {
        // The navigation icon is found by type, not by id: every ImageButton child of the toolbar
        // is clicked, so any other ImageButton on the toolbar is clicked as well.
        for (int i = 0; i < HomeActvity.toolbar.getChildCount(); i++) {
            if (HomeActvity.toolbar.getChildAt(i) instanceof ImageButton) {
                HomeActvity.toolbar.getChildAt(i).performClick();
            }
        }
        // Robolectric draws no frames; play the renderer's part, whose draw calls computeScroll each frame.
        for (int frame = 0; frame < 60 && !HomeActvity.drawerLayout.isDrawerOpen(GravityCompat.START); frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            HomeActvity.drawerLayout.computeScroll();
        }
        // If the animation did not finish within those 60 frames, the test fails here rather than
        // at the row click.
        assertTrue("the drawer is open", HomeActvity.drawerLayout.isDrawerOpen(GravityCompat.START));
        ListView list = home.findViewById(R.id.drawer_list);
        // The row is located by its text, and getPositionForView maps it back to its adapter
        // position, so the list's item-click listener receives the position a real tap would give.
        View row = AppHost.find(list, item);
        list.performItemClick(row, list.getPositionForView(row), 0);
        // One second of main-looper time lets the screen change that the click starts run before
        // the caller inspects anything.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void profileShowsTheStoredOfficerAndAboutItsRows() {
        HomeActvity home = AppHost.login("EO2001", "eo@123");
        // containerView is looked up once and reused for both Profile and About, because the
        // fragments are swapped inside it while the activity stays the same.
        View screen = home.findViewById(R.id.containerView);
        drawer(home, "Profile");
        assertTrue(AppHost.current(home) instanceof ProfileFragment);
        // On the profile screen the toolbar title is the officer's role, not the row's name.
        assertEquals("Excise Officer", HomeActvity.toolbar.getTitle().toString());
        for (String row : new String[]{"Full Name", "Lakshmi Devi", "lakshmi.devi@excise.example", "9000000002",
                "2024-01-14 10:05:00", "Role", "Excise Officer"}) {
            assertNotNull(row, AppHost.find(screen, row));
        }
        drawer(home, "About");
        assertTrue(AppHost.current(home) instanceof AboutFragment);
        for (String row : new String[]{"Developed for", "Prohibition and Excise Department", "Developed and Managed",
                "Sample Software Ltd", "Version", "Build v2.3.1"}) {
            assertNotNull(row, AppHost.find(screen, row));
        }
    }

    @Test
    public void notificationsListTheOfficersOtps() {
        HomeActvity home = AppHost.login("EO2001", "eo@123");
        drawer(home, "Notifications");
        assertTrue(AppHost.current(home) instanceof NotificationsFragment);
        View screen = home.findViewById(R.id.containerView);
        // The list fills after the screen opens, so the test waits for the first OTP and then
        // checks the other entries against the filled list.
        AppHost.waitFor(() -> AppHost.find(screen, "OTP : 482913") != null);
        assertNotNull(AppHost.find(screen, "9848000001"));
        assertNotNull(AppHost.find(screen, "Purpose : Bottle verification"));
        assertNotNull(AppHost.find(screen, "OTP : 105577"));
        // A record whose creation time is null is listed without a date.
        assertNotNull(AppHost.find(screen, "OTP : 730214"));
        // Once records are listed, the empty text must be absent.
        assertNull(AppHost.find(screen, "No notifications"));
    }

    @Test
    public void anOfficerWithoutNotificationsSeesThatNoneAre() {
        // This officer has no notification records, so the test waits only for the empty text.
        HomeActvity home = AppHost.login("SHO1001", "sho@123");
        drawer(home, "Notifications");
        View screen = home.findViewById(R.id.containerView);
        AppHost.waitFor(() -> AppHost.find(screen, "No notifications") != null);
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToTheStateList() {
        HomeActvity home = AppHost.login("EO2001", "eo@123");
        drawer(home, "Logout");
        // A new Enforcementapplication built on the activity reads the stored session, and both
        // the token and the id must be cleared after logout.
        Enforcementapplication app = new Enforcementapplication(home);
        assertNull(app.getToken());
        assertNull(app.getId());
        assertTrue(home.isFinishing());
        // AppHost.follow picks up the Splash_screen that the finishing home activity started, and
        // 2000 ms of looper time lets its bottom sheet list the states.
        Splash_screen splash = AppHost.follow(home, Splash_screen.class);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNotNull(AppHost.find(splash.findViewById(R.id.bottom_sheet), "Telangana"));
    }

    @Test
    public void aPushMessagePostsANotificationWhoseTapShowsTheNotifications() {
        // Robolectric creates the service, which is given a message that carries only the data
        // fields title and message.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("sender@fcm.googleapis.com")
                        .addData("title", "New OTP").addData("message", "OTP 482913 for Bottle verification").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) relies on this being the only notification posted in the test.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New OTP", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("OTP 482913 for Bottle verification",
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The intent saved behind the notification's PendingIntent shows where a tap leads:
        // HomeActvity, with the extra type set to notification.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(HomeActvity.class.getName(), tap.getComponent().getClassName());
        assertEquals("notification", tap.getStringExtra("type"));

        // No session yet: the tap opens the login.
        HomeActvity home = Robolectric.buildActivity(HomeActvity.class, tap).setup().get();
        assertTrue(AppHost.current(home) instanceof LoginFragment);

        // After the login, a second activity built from the same tap intent opens the
        // notifications screen directly.
        AppHost.login("EO2001", "eo@123");
        HomeActvity shown = Robolectric.buildActivity(HomeActvity.class, tap).setup().get();
        assertTrue(AppHost.current(shown) instanceof NotificationsFragment);
        AppHost.waitFor(() -> AppHost.find(shown.findViewById(R.id.containerView), "OTP : 482913") != null);
    }
}
