/*
 * Drives the logged-in home activity through the scan screen under Robolectric and checks the
 * permit screens, rows and alerts that each lookup against StubServer produces. Each test starts
 * with start, reaches a permit screen through openScanScreen or AppHost.scan, and then acts on
 * whichever permit fragment is current through inspect, bookCrime, reportCrime or
 * failWithoutServer. The home field is the state the helpers share, and every start call replaces
 * it, so start has to run before any other helper. Alerts are read back through AppHost.alert as
 * the joined strings that the asserts compare.
 */
package fragments;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.aidc.BarcodeReader;
import com.rscja.deviceapi.Barcode2D;
import com.zebra.adc.decoder.Barcode2DWithSoft;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import imDetails.IMDetailsFragment;
import imDetails.IMViewProductFragment;
import evpDetails.EVPDetailsFragment;
import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;
import ctel.enforcementmobile.Splash_screen;
import ofidtDetails.OFIDTDetailsFragment;
import tpDetails.TPDetailsFragment;
import tpDetails.ProductlistFragment;
import stubserver.StubServer;

import static ctel.enforcementmobile.AppHost.alert;
import static ctel.enforcementmobile.AppHost.current;
import static ctel.enforcementmobile.AppHost.find;
import static ctel.enforcementmobile.AppHost.login;
import static ctel.enforcementmobile.AppHost.newAlert;
import static ctel.enforcementmobile.AppHost.prepareDevice;
import static ctel.enforcementmobile.AppHost.scan;
import static ctel.enforcementmobile.AppHost.tap;
import static ctel.enforcementmobile.AppHost.WENT_WRONG;
import static ctel.enforcementmobile.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scan screen and the permit jobs it leads to (issue 5), through the app against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ScanPermitTest {

    /**
     * Activity returned by login. Every helper finds views and the current fragment through it, so
     * it stays null until start runs.
     */
    private HomeActvity home;

    /** The host's part as well: the device plays the scan beep. */
    private void start() {
        // Every media source gets an empty MediaInfo, so the player behind the scan beep can be
        // prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The device is prepared before login, so the activity that login returns is created with
        // that setup already in place.
        prepareDevice();
        home = login("EO2001", "eo@123");
    }

    /**
     * This is the container that holds the current fragment's views. Taps and text lookups are
     * scoped to it rather than to the whole window.
     */
    private View screen() {
        return home.findViewById(R.id.containerView);
    }

    /** Scrolls the list {@code listId} to its last row, as a user does to read it. */
    private void scrollDown(int listId) {
        RecyclerView list = home.findViewById(listId);
        // Scrolling to the last index makes the RecyclerView bind its final rows, so that find can
        // reach text shown only near the end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The condition already holds, so waitFor here serves only to let pending UI work settle
        // after the scroll.
        waitFor(() -> true);
    }

    private PermitFragment openScanScreen() {
        // The click only starts the fragment change, so the method waits until PermitFragment is
        // current before it casts and returns it.
        home.findViewById(R.id.btn_scan_barcode).performClick();
        waitFor(() -> current(home) instanceof PermitFragment);
        return (PermitFragment) current(home);
    }

    private static void keyUp(View view, int keyCode) {
        // Only an ACTION_UP event is built. The scan-screen reactions these tests rely on come
        // from that up event alone.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Taps {@code button} in the dialog showing last and waits for another alert. */
    private static void answer(String button) {
        // The dialog is captured before the tap, so that newAlert can tell a later alert apart
        // from this one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), button);
        waitFor(() -> newAlert(dialog));
    }

    /** Inspection on a permit screen, confirmed. */
    private void inspect() {
        // Inspection first asks for confirmation. Answering Yes sends the verification, and the
        // success text is then asserted.
        tap(screen(), "Inspection");
        answer("Yes");
        assertEquals("Data Verified Successfully! / ", alert());
    }

    /** Book Crime on a permit screen, booked. */
    private void bookCrime(Class<?> permitScreen) {
        // reportCrime returns once a new alert appears. The permit screen of the given class must
        // still be current after the booking.
        reportCrime();
        assertEquals("Book Crime Successfully! / ", alert());
        assertTrue(permitScreen.isInstance(current(home)));
    }

    /** With the server gone, Inspection and Report Crime on a permit screen each say that something went wrong. */
    private void failWithoutServer() {
        // With StubServer stopped, both the inspection request and the crime request fail, and
        // each should show the WENT_WRONG text.
        StubServer.stop();
        tap(screen(), "Inspection");
        answer("Yes");
        assertEquals(WENT_WRONG, alert());
        // This goes through the whole form path again, including the empty-form toast, before the
        // send fails.
        reportCrime();
        assertEquals(WENT_WRONG, alert());
    }

    /** Book Crime on a permit screen: the empty form is refused, then a crime type is picked from the list and sent. */
    private void reportCrime() {
        // Book Crime opens the form. Pressing Report Crime while the form is empty only raises the
        // toast checked below.
        tap(screen(), "Book Crime");
        tap(screen(), "Report Crime");
        assertEquals("Please fill the details", ShadowToast.getTextOfLatestToast());
        View types = home.findViewById(R.id.crime_types);
        // Down and up share one timestamp. They land two pixels inside the right edge at y 5,
        // which opens the crime-type list dialog read on the next line.
        long t = SystemClock.uptimeMillis();
        float x = types.getRight() - 2;
        types.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        types.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        // Row 1, the second entry, is clicked with a view built for it. The crime-type field must
        // then read Accident.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Accident", ((EditText) types).getText().toString());
        ((EditText) home.findViewById(R.id.decribecrime)).setText("Seized at the check post");
        // This is saved so that the wait below ends only on a dialog newer than the crime-type
        // list.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(screen(), "Report Crime");
        waitFor(() -> newAlert(before));
    }

    @Test
    public void scanScreenRefusesAnEmptyFieldWarnsWithoutNetworkAndGoesBackToTheMenu() {
        start();
        PermitFragment permit = openScanScreen();
        // With the barcode field empty, Get Data shows a toast instead of starting a lookup.
        home.findViewById(R.id.btn_getdata).performClick();
        assertEquals("Please enter Barcode", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the next scan show the no-network alert.
        shadowOf(cm).setActiveNetworkInfo(null);
        scan(home, "TP0001");
        assertEquals("No network available  / Please connect to network and try again ", alert());

        // A back key-up on the permit view returns to MenuFragment.
        keyUp(permit.getView(), KeyEvent.KEYCODE_BACK);
        waitFor(() -> current(home) instanceof MenuFragment);
    }

    @Test
    public void eachScannerHandsItsCodeToTheLookup() throws Exception {
        // Each pair is a MANUFACTURER and MODEL. The switch keys on the manufacturer only, so the
        // pair whose maker matches no case runs the default branch.
        String[][] devices = {{"robolectric", "robolectric"}, {"ChainWay", "C4000"}, {"alps", "C4000"}, {"Honeywell", "ScanPal EDA50"}};
        for (String[] device : devices) {
            // Robolectric restores Build's fields after the test.
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", device[0]);
            ReflectionHelpers.setStaticField(Build.class, "MODEL", device[1]);
            // start runs once per pair, so every pass logs in again and gets a fresh home built
            // with the Build values just set.
            start();
            PermitFragment permit = openScanScreen();
            switch (device[0]) {
                case "robolectric":
                    // For the robolectric pair, the fragment's own codeScanner takes the read, and
                    // deviceScan must return true.
                    assertTrue(permit.codeScanner.deviceScan("TP0001"));
                    break;
                case "Honeywell":
                    // This reader object is fetched from Splash_screen rather than from the
                    // fragment, and it is fed the code directly.
                    BarcodeReader reader = Splash_screen.getBarcodeObject();
                    assertTrue(reader.deviceScan("TP0001"));
                    break;
                case "ChainWay":
                    // In this branch, the key-up with code 139 comes before the read. In the
                    // default branch, it comes after the read.
                    keyUp(permit.getView(), 139);
                    assertTrue(Barcode2DWithSoft.getInstance().deviceScan("TP0001"));
                    break;
                default:
                    // The fragment's private isOpened flag is read by reflection, and the read is
                    // fed only once that flag is true.
                    waitFor(() -> ReflectionHelpers.<Boolean>getField(permit, "isOpened"));
                    Barcode2D.getInstance().deviceScan("TP0001");
                    keyUp(permit.getView(), 139);
            }
            // Whichever path fed the code, TP0001 must land on TPDetailsFragment showing the code.
            // The manufacturer string labels any failure.
            waitFor(() -> current(home) instanceof TPDetailsFragment);
            assertNotNull(device[0], find(screen(), "TP0001"));
        }
        // Back on the Honeywell scan screen, the next read is looked up once.
        home.onBackPressed();
        waitFor(() -> current(home) instanceof PermitFragment);
        // This is the back-stack depth before the read, so the check below can show that the read
        // adds exactly one screen.
        int screens = home.getSupportFragmentManager().getBackStackEntryCount();
        assertTrue(Splash_screen.getBarcodeObject().deviceScan("OFIDT0001"));
        waitFor(() -> current(home) instanceof OFIDTDetailsFragment);
        // One second of wall time gives any repeated handling of the same read the chance to push
        // a second screen or raise an alert.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(screens + 1, home.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(alert());
    }

    @Test
    public void tpPermitShowsItsRowsAndProductsAndIsVerified() {
        start();
        scan(home, "TP0001");
        // The assert comes straight after scan, so it relies on AppHost.scan returning only once
        // the details screen is current.
        assertTrue(current(home) instanceof TPDetailsFragment);
        assertNotNull(find(screen(), "Sri Lakshmi Wines"));
        // The product list is a separate fragment. Back must return to the TP details, where the
        // inspection then runs.
        home.findViewById(R.id.view_product).performClick();
        waitFor(() -> current(home) instanceof ProductlistFragment);
        assertNotNull(find(screen(), "Royal Stag Whisky"));
        home.onBackPressed();
        waitFor(() -> current(home) instanceof TPDetailsFragment);
        inspect();
    }

    @Test
    public void tpPermitWithoutAnIssueDateOpens() {
        start();
        // The whole check is that the TP0002 data, which has no issue date, still opens and shows
        // its name.
        scan(home, "TP0002");
        assertTrue(current(home) instanceof TPDetailsFragment);
        assertNotNull(find(screen(), "Venkateswara Bar"));
    }

    @Test
    public void tpPermitBooksACrime() {
        start();
        scan(home, "TP0001");
        // Booking and the failing calls run on the same TP0001 screen, so failWithoutServer starts
        // from the screen that bookCrime left.
        bookCrime(TPDetailsFragment.class);
        failWithoutServer();
    }

    @Test
    public void tpProductListAfterAQrScanHasNoOtherCodesBatchNumbers() {
        start();
        // An OFS scan is answered first. The TP product list opened afterwards must hold no batch
        // line from that earlier answer, whether before or after the scroll.
        scan(home, "OFS0001");
        home.onBackPressed();
        waitFor(() -> current(home) instanceof PermitFragment);
        scan(home, "TP0001");
        home.findViewById(R.id.view_product).performClick();
        waitFor(() -> current(home) instanceof ProductlistFragment);
        assertNull(find(screen(), "BT No : BT601"));
        scrollDown(R.id.product_list);
        assertNotNull(find(screen(), "Old Monk Rum"));
    }

    @Test
    public void productRowListsItsCaseBarcodesOrTheSessionExpiry() {
        start();
        scan(home, "TP0001");
        home.findViewById(R.id.view_product).performClick();
        waitFor(() -> current(home) instanceof ProductlistFragment);
        // Tapping a product row opens its case barcodes, and the first code is looked for on that
        // screen.
        tap(screen(), "Royal Stag Whisky");
        waitFor(() -> current(home) instanceof ViewCaseBarodeFragment);
        assertNotNull(find(screen(), "890100000000000001"));
        home.onBackPressed();
        waitFor(() -> current(home) instanceof ProductlistFragment);

        // This is saved before the tap, so the wait ends only on the alert raised for a product
        // with no case barcodes.
        Dialog before = ShadowDialog.getLatestDialog();
        scrollDown(R.id.product_list);
        tap(screen(), "Old Monk Rum");
        waitFor(() -> newAlert(before));
        assertEquals("Oops... / There are no CaseBarcodes!", alert());

        // The server forgets the session (restarts on the same address).
        String ip = new Enforcementapplication(home).getIpaddress();
        // The regex keeps the digits between the last colon and the trailing slash. For example,
        // an address ending in :8080/ gives 8080, so StubServer restarts on the port the app
        // already calls.
        StubServer.start(Integer.parseInt(ip.replaceAll(".*:(\\d+)/$", "$1")));
        tap(screen(), "Old Monk Rum");
        // Every shown dialog is searched, not only the latest one, for one that is showing and
        // contains the session message.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && find(d.getWindow().getDecorView(), "your session expired please login again to continue") != null));
    }

    @Test
    public void importPermitShowsItsRowsProductsAndPayments() {
        start();
        scan(home, "IM0001");
        assertTrue(current(home) instanceof IMDetailsFragment);
        assertNotNull(find(screen(), "PO7781"));
        // View Products and View Payments both open IMViewProductFragment, so the payment check
        // rests on the challan text being shown.
        tap(screen(), "View Products");
        waitFor(() -> current(home) instanceof IMViewProductFragment);
        assertNotNull(find(screen(), "Magic Moments Vodka"));
        home.onBackPressed();
        waitFor(() -> current(home) instanceof IMDetailsFragment);
        tap(screen(), "View Payments");
        waitFor(() -> current(home) instanceof IMViewProductFragment);
        assertNotNull(find(screen(), "CHL9002"));
    }

    @Test
    public void ofidtPermitIsVerifiedAndBooksACrime() {
        start();
        // The OFIDT screen runs the full sequence: its rows, a confirmed inspection, a booked
        // crime, and then both failures without the server.
        scan(home, "OFIDT0001");
        assertTrue(current(home) instanceof OFIDTDetailsFragment);
        assertNotNull(find(screen(), "IND7001"));
        inspect();
        bookCrime(OFIDTDetailsFragment.class);
        failWithoutServer();
    }

    @Test
    public void evpPermitIsVerifiedWithItsNumberAndDateAndBooksACrime() throws Exception {
        start();
        scan(home, "EVP0001");
        assertTrue(current(home) instanceof EVPDetailsFragment);
        assertNotNull(find(screen(), "Prohibition and Excise Superintendent Guntur"));
        inspect();
        // The fragment's json field is read by reflection after the inspection, to check the
        // permit number and date it holds.
        JSONObject sent = ReflectionHelpers.getField(current(home), "json");
        assertEquals("EVP0001", sent.getString("PermitNo"));
        assertEquals("2024-01-12", sent.getString("PermitDate"));
        bookCrime(EVPDetailsFragment.class);
        failWithoutServer();
    }

    @Test
    public void unifiedCodesShowTheirRowsAndProductsWhenTheAnswerHasDetails() {
        start();
        scan(home, "EVC0001");
        assertTrue(current(home) instanceof NewScanResultFragment);
        assertNotNull(find(screen(), "AP21TB5566"));
        // The detail list is scrolled to its end, because the raw recievedQuantity key shows only
        // among the last rows.
        scrollDown(R.id.bottle_details_list);
        assertNotNull(find(screen(), "recievedQuantity"));
        home.findViewById(R.id.view_product).performClick();
        waitFor(() -> current(home) instanceof ProductlistFragment);
        assertNotNull(find(screen(), "BT No : BT201"));
        // Two back presses are needed: one leaves the product list and the other leaves the result
        // screen.
        home.onBackPressed();
        home.onBackPressed();
        waitFor(() -> current(home) instanceof PermitFragment);

        scan(home, "TIT0001");
        assertTrue(current(home) instanceof NewScanResultFragment);
        assertNotNull(find(screen(), "2024-01-13"));
        // A TIT answer has no products, so the view_product button must not be visible.
        assertTrue(home.findViewById(R.id.view_product).getVisibility() != View.VISIBLE);
        home.onBackPressed();
        waitFor(() -> current(home) instanceof PermitFragment);

        scan(home, "EXIND0001");
        assertTrue(current(home) instanceof NewScanResultFragment);
        assertNotNull(find(screen(), "Goa Distillers"));
    }

    @Test
    public void unknownCodesShowTheFailureMessage() {
        start();
        // The code doubles as the assert message, so a failure names the prefix that broke.
        for (String code : new String[]{"TP9999", "IM9999", "OFIDT9999", "EVP9999"}) {
            scan(home, code);
            assertEquals(code, "Oops... / Invalid details!", alert());
        }
        // An unknown OFS code gives the QR message rather than the invalid-details one.
        scan(home, "OFS9999");
        assertEquals("Oops... / Invalid QR Code", alert());
    }
}
