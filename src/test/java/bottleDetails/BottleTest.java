/*
 * Robolectric tests that log in as an officer, scan bottle barcodes through AppHost, and check the
 * fragment or SweetAlert dialog the app shows in answer. Before each test, setUp gives a fresh
 * device and server and the HomeActvity returned by login, whose container fragment the tests
 * inspect. CaseTest also uses the public static helpers confirm, pickCrimeType and
 * failWithoutServer. failWithoutServer stops the server, so it has to be the last step of any test
 * that calls it.
 */
package bottleDetails;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ctel.enforcementmobile.AppHost;
import ctel.enforcementmobile.BottleVerifyListActivity;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Bottle jobs: details, inspection, crime and the verification map, from the scan screen. */
@RunWith(RobolectricTestRunner.class)
public class BottleTest {

    /**
     * Set again before every test; each step reads the shown fragment and its views through it.
     */
    private HomeActvity home;

    @Before
    public void setUp() {
        // Must run before login, because it starts the server and sets the address property that
        // the app's requests go to.
        AppHost.prepareDevice();
        home = AppHost.login("EO2001", "eo@123");
    }

    @Test
    public void bottleShowsItsRowsVerifiesAndBooksEachCrimeType() {
        // scan returns as soon as the scan screen gives way or a new dialog shows, so the
        // instanceof check below tells those two outcomes apart.
        AppHost.scan(home, "10000000000000001");
        View screen = AppHost.current(home).getView();
        assertTrue(AppHost.current(home) instanceof BottleDetailsFragment);
        assertNotNull(AppHost.find(screen, "SH Code"));
        assertNotNull(AppHost.find(screen, "890100000000000001"));

        // Inspection first asks for confirmation, and nothing is sent until "Yes" is tapped.
        // waitFor then runs the main looper until the server's answer raises the success alert,
        // whose content text is empty.
        home.findViewById(R.id.inspection).performClick();
        confirm("Yes");
        AppHost.waitFor(() -> "Data Verified Successfully! / ".equals(AppHost.alert()));

        home.findViewById(R.id.book_crime).performClick();
        AppHost.waitFor(() -> AppHost.current(home) instanceof BottleBookcrimeFragment);
        // pickCrimeType returns every type offered, in list order, so this asserts the full set
        // and order for a bottle.
        assertEquals(Arrays.asList("NDPL", "Case Bottle Violation", "Unauthorized", "MRP Violation", "No Bill"),
                pickCrimeType(home, "MRP Violation"));
        ((EditText) home.findViewById(R.id.decribecrime)).setText("Sold above MRP");
        home.findViewById(R.id.btn_reportcrime).performClick();
        AppHost.waitFor(() -> "Book Crime Successfully! / ".equals(AppHost.alert()));
        assertTrue(AppHost.current(home) instanceof BottleDetailsFragment);
        // Stops the server, so no step may follow it.
        failWithoutServer(home, BottleBookcrimeFragment.class);
    }

    @Test
    public void verificationMapMarksEachVerificationWithCoordinates() {
        AppHost.scan(home, "10000000000000001");
        // On a device whose numbers take a decimal comma.
        Locale.setDefault(Locale.GERMANY);
        BottleVerifyListActivity list = openVerifications();
        RecyclerView rows = list.findViewById(R.id.bottleRecyclerView);
        // A row's phone number showing means the verification list has arrived from the server.
        AppHost.waitFor(() -> AppHost.find(rows, "9848000002") != null);
        assertNotNull(AppHost.find(rows, "2024-01-15 12:40:00"));
        // The row's lookup names the place near its coordinates; the name shows when the lookup answers.
        AppHost.waitFor(() -> AppHost.find(rows, "Kurnool, Andhra Pradesh, India") != null);
        GoogleMap map = map(list);
        // One marker, at the first verification's coordinates. The camera is centred there at zoom
        // 12 on a terrain map.
        assertEquals(Arrays.asList("15.8281,78.0373"), markers(map));
        assertEquals("15.8281,78.0373", text(map.getCameraPosition().target));
        assertEquals(12f, map.getCameraPosition().zoom, 0f);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());

        // Tapping either row leaves exactly two markers, so a second tap does not add a third.
        AppHost.tap(rows, "9848000001");
        assertEquals(2, markers(map).size());
        AppHost.tap(rows, "9848000002");
        assertEquals(2, markers(map).size());
    }

    @Test
    public void bottleNobodyVerifiedSaysSoAndClosesTheMap() {
        AppHost.scan(home, "10000000000000003");
        BottleVerifyListActivity list = openVerifications();
        AppHost.waitFor(() -> AppHost.alert() != null);
        // The app's alert text for a bottle with no verifications. Tapping OK must finish the list
        // activity.
        assertEquals("Oops... / Not at verified!", AppHost.alert());
        confirm("OK");
        assertTrue(list.isFinishing());
    }

    @Test
    public void unknownBottleIsRefused() {
        AppHost.scan(home, "19999999999999999");
        // scan returned because a new alert showed, not because the screen changed.
        assertEquals("Oops... / Invalid Bottle Barcode!", AppHost.alert());
    }

    private BottleVerifyListActivity openVerifications() {
        home.findViewById(R.id.viewVerifyLocations).performClick();
        // follow fails unless the last activity that home started is BottleVerifyListActivity,
        // then builds it from that intent.
        return AppHost.follow(home, BottleVerifyListActivity.class);
    }

    private static GoogleMap map(BottleVerifyListActivity list) {
        // A one-element array lets the callback store the map, because a lambda can only capture
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) list.findViewById(R.id.bottleMapView)).getMapAsync(m -> map[0] = m);
        AppHost.waitFor(() -> map[0] != null);
        return map[0];
    }

    private static List<String> markers(GoogleMap map) {
        List<String> out = new ArrayList<>();
        map.getMarkers().forEach(m -> out.add(text(m.getPosition())));
        return out;
    }

    private static String text(LatLng at) {
        // Double-to-string concatenation ignores the default locale, so 15.8281 keeps its dot even
        // under Locale.GERMANY.
        return at.latitude + "," + at.longitude;
    }

    /** With the server gone, Inspection and Report Crime each say that something went wrong. */
    public static void failWithoutServer(HomeActvity home, Class<?> crimeScreen) {
        StubServer.stop();
        home.findViewById(R.id.inspection).performClick();
        confirm("Yes");
        AppHost.waitFor(() -> AppHost.WENT_WRONG.equals(AppHost.alert()));
        home.findViewById(R.id.book_crime).performClick();
        AppHost.waitFor(() -> crimeScreen.isInstance(AppHost.current(home)));
        pickCrimeType(home, "NDPL");
        ((EditText) home.findViewById(R.id.decribecrime)).setText("Seized");
        // Remembers the last dialog so the wait below needs a dialog shown after the tap. The
        // earlier failure alert has the same text and could otherwise satisfy the check.
        Dialog before = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.btn_reportcrime).performClick();
        AppHost.waitFor(() -> AppHost.newAlert(before));
        assertEquals(AppHost.WENT_WRONG, AppHost.alert());
    }

    /** Taps the button {@code text} of the dialog showing last. */
    public static void confirm(String text) {
        // The most recently created dialog; tap clicks the nearest clickable ancestor of the
        // visible view with that text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.tap(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Taps the crime-type field's arrow, as a user does, and picks {@code type} in the list that opens;
     * returns the types offered.
     */
    public static List<String> pickCrimeType(HomeActvity home, String type) {
        AutoCompleteTextView field = home.findViewById(R.id.crime_types);
        // Sends ACTION_UP at x = getRight() - 1, y = 1, which opens a dialog holding listView1.
        AppHost.touchRightIcon(field);
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < types.getCount(); i++) {
            offered.add(String.valueOf(types.getItemAtPosition(i)));
        }
        // type must be among those offered; otherwise indexOf gives -1 and that position is
        // clicked.
        int at = offered.indexOf(type);
        types.performItemClick(null, at, at);
        return offered;
    }
}
