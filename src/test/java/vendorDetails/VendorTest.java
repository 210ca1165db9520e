/*
 * Drives the app's vendor screens end to end under Robolectric. Each test logs in as an officer,
 * feeds a code through scan(), then taps buttons, picks list items and reads SweetAlert messages,
 * while waitFor() runs the main looper until the server's reply has arrived. The location helpers
 * keep one order: touch a field's right icon to open its picker, choose an item, then wait until
 * no progress dialog is showing, so the next field sees the server's answer. confirm() dismisses
 * the latest alert before the next step, and newAlert() tells a reply apart from a dialog captured
 * earlier.
 */
package vendorDetails;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import Utills.TransparentProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;
import fragments.MenuFragment;
import stubserver.StubServer;

import static ctel.enforcementmobile.AppHost.alert;
import static ctel.enforcementmobile.AppHost.current;
import static ctel.enforcementmobile.AppHost.find;
import static ctel.enforcementmobile.AppHost.login;
import static ctel.enforcementmobile.AppHost.newAlert;
import static ctel.enforcementmobile.AppHost.prepareDevice;
import static ctel.enforcementmobile.AppHost.scan;
import static ctel.enforcementmobile.AppHost.tap;
import static ctel.enforcementmobile.AppHost.touchRightIcon;
import static ctel.enforcementmobile.AppHost.WENT_WRONG;
import static ctel.enforcementmobile.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vendor and Nowkarnama scans, the vendor's verification, crime and location form, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VendorTest {

    /**
     * Set afresh in setUp for each test; every test reads the current fragment through it, so it
     * must exist before the first scan.
     */
    private HomeActvity home;

    @Before
    public void setUp() {
        prepareDevice();
        // Runs before each test, so each test starts from a newly logged-in home activity with no
        // fragments left over from another test.
        home = login("EO2001", "eo@123");
    }

    @Test
    public void vendorShowsItsRowsVerifiesAndBooksACrime() {
        scan(home, "VEN0002");
        View screen = current(home).getView();
        assertTrue(current(home) instanceof VendorDetailsFragment);
        assertNotNull(find(screen, "Venkateswara Bar"));
        tap(screen, "Inspection");
        assertEquals("Do you want to verify? / ", alert());
        // confirm() returns the verify prompt it dismissed. Waiting for an alert other than that
        // prompt keeps the next assertion from reading the prompt's own text.
        Dialog asked = confirm();
        waitFor(() -> newAlert(asked));
        assertEquals("Data Verified Successfully! / ", alert());

        // The first booking succeeds and leaves the vendor screen in place, which lets reportCrime
        // run a second time from the same screen.
        reportCrime();
        assertEquals("Book Crime Successfully! / ", alert());
        assertTrue(current(home) instanceof VendorDetailsFragment);
        // With the server gone, the report says that something went wrong.
        StubServer.stop();
        reportCrime();
        assertEquals(WENT_WRONG, alert());
    }

    @Test
    public void newVendorLocationIsSubmitted() {
        scan(home, "VEN0002");
        View form = openLocation();
        pick(form, R.id.mandal_text, "Kallur");
        pick(form, R.id.village_text, "Chinnatekur");
        pick(form, R.id.zonetype_text, "Municipal Corporation");
        pick(form, R.id.zonename_text, "Ward 2");
        tap(form, "Submit");
        // While the submit is pending, the progress dialog is the latest dialog. Once another
        // dialog becomes the latest, the reply alert has replaced it.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof TransparentProgressDialog));
        assertEquals("Success... / Details submited !", alert());
        confirm();
        // Confirming the success alert moves the app to the menu through a fragment change that
        // completes on the looper, so the test polls for it.
        waitFor(() -> current(home) instanceof MenuFragment);
    }

    @Test
    public void recordedVendorLocationIsShownAndUpdated() {
        // This vendor already has a location on record, so the form opens prefilled and offers
        // Update rather than Submit.
        scan(home, "VN001");
        View form = openLocation();
        assertEquals("Kallur", text(form, R.id.mandal_text));
        assertEquals("Chinnatekur", text(form, R.id.village_text));
        assertEquals("Municipal Corporation", text(form, R.id.zonetype_text));
        assertEquals("Ward 1", text(form, R.id.zonename_text));
        tap(form, "Update");
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof TransparentProgressDialog));
        assertEquals("Success... / Details Updated !", alert());
        confirm();
        waitFor(() -> current(home) instanceof MenuFragment);
    }

    @Test
    public void emptyListsSayThereAreNone() {
        scan(home, "APVR20240000003");
        openLocation();
        assertEquals(" / There are no mandals", alert());
        confirm();
        // The two back presses leave the location form and then the vendor screen. Idling the
        // looper lets both pops finish before the next scan.
        home.onBackPressed();
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        scan(home, "VEN0002");
        View form = openLocation();
        pick(form, R.id.mandal_text, "Orvakal");
        assertEquals(" / There are no villages", alert());
        // Picking Kallur after the empty village answer shows that an earlier empty list does not
        // block a later pick.
        pick(form, R.id.mandal_text, "Kallur");
        pick(form, R.id.village_text, "Kallur");
        pick(form, R.id.zonetype_text, "Municipality");
        assertEquals(" / There are no Zone Names", alert());
    }

    @Test
    public void nowkarnamaShowsRowsAndPhotoAndOpensItsVendor() throws InterruptedException {
        scan(home, "NW0001");
        VendorDetailsFragment card = (VendorDetailsFragment) current(home);
        View screen = card.getView();
        assertNotNull(find(screen, "B. Naresh"));
        Drawable placeholder = card.nowkaranamaimage.getDrawable();
        assertEquals(R.drawable.user_logo, shadowOf(placeholder).getCreatedFromResId());
        // Picasso loads on its own threads and hands the photo on after a delay: let the clock run.
        for (int i = 0; i < 300 && card.nowkaranamaimage.getDrawable() == placeholder; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        Drawable photo = card.nowkaranamaimage.getDrawable();
        assertNotSame(placeholder, photo);
        // A new placeholder instance would also pass assertNotSame, so the resource id is checked
        // as well to prove the photo is not user_logo again.
        assertNotEquals(R.drawable.user_logo, shadowOf(photo).getCreatedFromResId());

        // A tap on another row first leaves the register number's tap working.
        tap(screen, "B. Naresh");
        tapLastRow(screen, "VN001");
        // The test passes only once a fragment other than the Nowkarnama card is current, that is,
        // once the vendor screen has been pushed.
        waitFor(() -> current(home) != card);
        assertNotNull(find(current(home).getView(), "Sri Lakshmi Wines"));
        assertNotNull(find(current(home).getView(), "Inspection"));
    }

    @Test
    public void unknownCodesAreInvalid() {
        scan(home, "VX999");
        assertEquals("Oops... / Invalid details!", alert());
        scan(home, "NW9999");
        assertEquals("Oops... / Invalid details!", alert());
        // A Nowkarnama whose vendor register number the server does not know.
        scan(home, "NW0002");
        // Captured before the tap, so newAlert waits for the invalid-details reply and not for any
        // dialog shown earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        View card = current(home).getView();
        tapLastRow(card, "VR404");
        waitFor(() -> newAlert(before));
        assertEquals("Oops... / Invalid details!", alert());
        // The Nowkarnama's rows stay, up to the first one.
        confirm();
        ((RecyclerView) card.findViewById(R.id.bottle_details_list)).scrollToPosition(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotNull(find(card, "T. Mahesh"));
    }

    /** Book Crime on the vendor screen: picks a crime type from the list, describes it and sends it. */
    private void reportCrime() {
        tap(current(home).getView(), "Book Crime");
        View form = current(home).getView();
        ListView types = openPicker(form.findViewById(R.id.crime_types));
        // The expected count comes from the server's crime-type list; if that data changes, this
        // assertion fails first.
        assertEquals(15, types.getCount());
        choose(types, "Sale during dry days");
        ((EditText) form.findViewById(R.id.decribecrime)).setText("Open on a dry day");
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.btn_reportcrime).performClick();
        waitFor(() -> newAlert(before));
    }

    /** Taps the vendor screen's location button; returns the location form once its mandal list has come. */
    private View openLocation() {
        current(home).getView().findViewById(R.id.view_product).performClick();
        // The isShowing check matters because a dismissed progress dialog stays the latest dialog
        // until another one opens.
        waitFor(() -> current(home) instanceof AddvendorFragment && !(ShadowDialog.getLatestDialog() instanceof TransparentProgressDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        return current(home).getView();
    }

    /** Taps the confirm button of the alert showing; returns that alert. */
    private static Dialog confirm() {
        Dialog shown = ShadowDialog.getLatestDialog();
        // Idling the looper runs the click's handlers before the caller continues.
        shown.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
        return shown;
    }

    /** Picks {@code item} from the list field {@code id} opens, and waits for the server's answer to the pick. */
    private static void pick(View form, int id, String item) {
        choose(openPicker(form.findViewById(id)), item);
        // Each pick can trigger a server load for the next field; this waits until that load's
        // progress dialog has closed.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof TransparentProgressDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Touches the right-hand arrow of {@code field}, as a user opens its list; returns the list. */
    private static ListView openPicker(View field) {
        touchRightIcon(field);
        // The touch has just opened a picker dialog, so the newest dialog holds the list.
        return ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
    }

    /**
     * Compares each item with equals, so items must be strings identical to the label, and clicks
     * the first match. If there is no match it throws an AssertionError naming the item, so the
     * test fails at the pick itself.
     */
    private static void choose(ListView list, String item) {
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no " + item + " to pick");
    }

    /** Scrolls the rows to the last one, as a user does, and taps the row showing {@code text}. */
    private static void tapLastRow(View screen, String text) {
        RecyclerView rows = screen.findViewById(R.id.bottle_details_list);
        // The register-number row is last, and RecyclerView binds only rows near the visible area,
        // so the list scrolls there before the tap looks for the text.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        // Advancing 100 ms lets the scroll lay out the new rows before tap searches the view tree.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        tap(screen, text);
    }

    private static String text(View root, int id) {
        // Reads the field's current text, which the location tests compare against the recorded
        // values.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
