/*
 * Robolectric tests for case barcodes: details, inspection and crime booking, and the bottle-code
 * and case-code lists reached from a case row or a TP's product list. setUp logs in afresh before
 * each test, and the tests reuse BottleTest's confirm, pickCrimeType and failWithoutServer. Two
 * tests walk back to a case row, restart the server with expireSession, and expect the
 * session-expired dialog when the row is tapped again.
 */
package caseDetails;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.Arrays;

import ctel.enforcementmobile.AppHost;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;
import bottleDetails.BottleDetailsFragment;
import fragments.ViewCaseBarodeFragment;
import fragments.ViewShcodeFragment;
import stubserver.StubServer;
import vendorDetails.VendorDetailsFragment;

import static bottleDetails.BottleTest.confirm;
import static bottleDetails.BottleTest.failWithoutServer;
import static bottleDetails.BottleTest.pickCrimeType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Case jobs: details, inspection, crime, and a case's bottle codes, from a scanned case or a TP's product. */
@RunWith(RobolectricTestRunner.class)
public class CaseTest {

    /**
     * Matched against the visible views of every showing dialog, not only the SweetAlert one.
     */
    private static final String SESSION_EXPIRED = "your session expired please login again to continue";

    private HomeActvity home;

    @Before
    public void setUp() {
        AppHost.prepareDevice();
        home = AppHost.login("EO2001", "eo@123");
    }

    @Test
    public void caseShowsItsRowsVerifiesAndBooksEachCrimeType() {
        AppHost.scan(home, "890100000000000001");
        assertTrue(AppHost.current(home) instanceof CaseDetailsFragment);
        assertNotNull(AppHost.find(AppHost.current(home).getView(), "890100000000000001"));

        home.findViewById(R.id.inspection).performClick();
        confirm("Yes");
        AppHost.waitFor(() -> "Data Verified Successfully! / ".equals(AppHost.alert()));

        home.findViewById(R.id.book_crime).performClick();
        AppHost.waitFor(() -> AppHost.current(home) instanceof CaseBookcrimeFragment);
        // A case offers only these two crime types, in this order.
        assertEquals(Arrays.asList("NDPL", "Case Tp Violation"), pickCrimeType(home, "Case Tp Violation"));
        ((EditText) home.findViewById(R.id.decribecrime)).setText("Case moved off permit");
        home.findViewById(R.id.btn_reportcrime).performClick();
        AppHost.waitFor(() -> "Book Crime Successfully! / ".equals(AppHost.alert()));
        assertTrue(AppHost.current(home) instanceof CaseDetailsFragment);
        // Must stay last, since it stops the server.
        failWithoutServer(home, CaseBookcrimeFragment.class);
    }

    /** A vendor scan before must not take the case row's tap away; an expired session asks to log in again. */
    @Test
    public void caseRowListsItsBottleCodesEvenAfterAVendorScan() {
        // Showing vendor details first, then going back, is the order under test: the case row
        // tapped below must still open its bottle codes.
        AppHost.scan(home, "VEN0002");
        assertTrue(AppHost.current(home) instanceof VendorDetailsFragment);
        back();
        AppHost.scan(home, "890100000000000001");
        AppHost.tap(AppHost.current(home).getView(), "890100000000000001");
        AppHost.waitFor(() -> AppHost.current(home) instanceof ViewShcodeFragment);
        // toolbar is a static field on HomeActvity; the count in brackets is the number of bottle
        // codes listed.
        assertEquals("Bottle Barcodes (2)", HomeActvity.toolbar.getTitle().toString());
        openBottle("10000000000000002");

        // The two backs leave bottle details, then the bottle list, returning to the case details
        // row.
        back();
        back();
        // Done after going back, so the next tap's request reaches a server that no longer knows
        // the login session.
        expireSession();
        AppHost.tap(AppHost.current(home).getView(), "890100000000000001");
        AppHost.waitFor(() -> sessionExpiredShows());
    }

    @Test
    public void tpProductCaseListsItsBottleCodes() {
        AppHost.scan(home, "TP0001");
        home.findViewById(R.id.view_product).performClick();
        AppHost.waitFor(() -> AppHost.find(home.findViewById(R.id.product_list), "Royal Stag Whisky") != null);
        AppHost.tap(home.findViewById(R.id.product_list), "Royal Stag Whisky");
        AppHost.waitFor(() -> AppHost.current(home) instanceof ViewCaseBarodeFragment);
        // This product has two case codes; 890100000000000002 holds the single bottle opened
        // below.
        assertEquals("Case Barcodes (2)", HomeActvity.toolbar.getTitle().toString());
        AppHost.tap(AppHost.current(home).getView(), "890100000000000002");
        AppHost.waitFor(() -> AppHost.current(home) instanceof ViewShcodeFragment);
        assertEquals("Bottle Barcodes (1)", HomeActvity.toolbar.getTitle().toString());
        openBottle("10000000000000003");

        back();
        back();
        expireSession();
        AppHost.tap(AppHost.current(home).getView(), "890100000000000002");
        AppHost.waitFor(() -> sessionExpiredShows());
    }

    @Test
    public void unknownCaseIsRefusedAndACaseWithoutBottlesSaysSo() {
        AppHost.scan(home, "890999999999999999");
        assertEquals("Oops... / Invalid Case Barcode!", AppHost.alert());
        // This case's record has no distSyncDate.
        AppHost.scan(home, "890100000000000003");
        AppHost.tap(AppHost.current(home).getView(), "890100000000000003");
        // A case with no distSyncDate gets this alert instead of a bottle list.
        AppHost.waitFor(() -> "Oops... / There are no Heal code!".equals(AppHost.alert()));
    }

    /** Taps a bottle code in the list showing and waits for that bottle's details. */
    private void openBottle(String code) {
        AppHost.tap(AppHost.current(home).getView(), code);
        // Waits twice: first for the fragment, then for the code among its rows, which fill in
        // only once the server answers.
        AppHost.waitFor(() -> AppHost.current(home) instanceof BottleDetailsFragment);
        View rows = AppHost.current(home).getView();
        AppHost.waitFor(() -> AppHost.find(rows, code) != null);
    }

    private void back() {
        home.onBackPressed();
        // Waits until the fragment now in the container has its view, so the next find or tap has
        // something to search.
        AppHost.waitFor(() -> AppHost.current(home).getView() != null);
    }

    /** The server restarts at the same address and so forgets the session handed out at login. */
    private static void expireSession() {
        // Reuses the port of the address set by prepareDevice; for example, an address ending in
        // ":8080" gives 8080.
        StubServer.start(URI.create(System.getProperty("enforcement.server")).getPort());
    }

    private static boolean sessionExpiredShows() {
        // Checks every shown dialog, so the text is found whichever dialog came last.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && AppHost.find(d.getWindow().getDecorView(), SESSION_EXPIRED) != null);
    }
}
