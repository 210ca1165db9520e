/*
 * Runs the TTP details screen, and the action screens behind it, through the logged-in home
 * activity. Most tests call open to scan a code and wait until TTPDetailsFragment's static
 * checkingOffUserId list holds the expected number of history entries. They then tap Inspection or
 * Book Crime, or use action to reach a named action screen. Static lists on TTPDetailsFragment and
 * PermitFragment carry the loaded history and detail rows, and row reads them by title. Alerts are
 * followed with answer, and backToScan returns to PermitFragment between scans so that the next
 * open starts from the scan screen.
 */
package ttpDetails;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import ctel.enforcementmobile.AppHost;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;
import fragments.PermitFragment;

import static ctel.enforcementmobile.AppHost.alert;
import static ctel.enforcementmobile.AppHost.current;
import static ctel.enforcementmobile.AppHost.find;
import static ctel.enforcementmobile.AppHost.tap;
import static ctel.enforcementmobile.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TTP screens as EO2001 (at Garikapadu Check Post, CP11) runs them against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TTPTest {

    /**
     * Activity that login returns in setUp. Every helper reads the current fragment through it.
     */
    private HomeActvity home;

    @Before
    public void setUp() {
        AppHost.prepareDevice();
        home = AppHost.login("EO2001", "eo@123");
    }

    @Test
    public void ttpShowsItsRowsAndCheckingHistory() {
        // TTP0003 carries one history entry, so open waits for exactly one.
        View view = open("TTP0003", 1).getView();
        assertNotNull(find(view, "Through Permit No"));
        assertNotNull(find(view, "TTP0003"));
        assertEquals("TN09GH3344", row("New Vehicle No"));
        assertEquals("2099-12-31 23:59:59", row("Extent Valid To"));
        // The static place and time lists each hold the single earlier check.
        assertEquals(Arrays.asList("Garikapadu Check Post"), TTPDetailsFragment.chekingPlace);
        assertEquals(Arrays.asList("2024-01-08 10:15:30.000"), TTPDetailsFragment.checkingTime);
        assertTrue(find(view, "Inspection").isEnabled());
    }

    @Test
    public void inspectionAtTheStartCheckpointVerifiesAndThenAsksToReVerify() {
        // TTP0001 has no history yet, so the first inspection asks only to verify.
        View view = open("TTP0001", 0).getView();
        tap(view, "Inspection");
        assertEquals("Do you want to verify? / ", alert());
        answer("Yes", "Data Verified Successfully! / ");
        // After verifying, the logged-in user's id must appear in the history list before the
        // alert is closed.
        waitFor(() -> TTPDetailsFragment.checkingOffUserId.contains("EO2001"));
        answer("Ok", null);
        tap(view, "Inspection");
        // The time is matched by pattern, because the check just made carries the current date and
        // time.
        assertTrue(alert(), alert().matches(" / TTP Already Verified by EO2001 at Garikapadu Check Post\\(\\d{4}-\\d\\d-\\d\\d [\\d:.]+\\)\n Do You Want Re-Verify"));
    }

    @Test
    public void expiredOrExitedTtpIsNotVerified() {
        // TTP0002 asks to verify because it has not been checked before at its own post. Verifying
        // it then reports that it is expired, and the details screen stays current.
        tap(open("TTP0002", 0).getView(), "Inspection");
        assertEquals(" / TTP not verified before at,Tada Check Post \n do you like to verify...?", alert());
        answer("verify", "TTP is Expired..! / ");
        answer("OK", null);
        assertTrue(current(home) instanceof TTPDetailsFragment);
        backToScan();
        // TTP0005 is refused with the border-crossing text, which names the exit post and time.
        tap(open("TTP0005", 1).getView(), "Inspection");
        answer("verify", "  /  Permit is already crossed the state border at Kurnool Check Post(2024-01-04 07:10:00.000)");
    }

    @Test
    public void extendedTtpIsStillVerifiedAtAnotherCheckpoint() {
        View view = open("TTP0003", 1).getView();
        tap(view, "Inspection");
        // The earlier check makes the dialog ask to re-verify. Yes adds a second entry, so the
        // list size reaches 2.
        answer("verify", " / TTP Already Verified by EO2001 at Garikapadu Check Post(2024-01-08 10:15:30.000)\n Do You Want Re-Verify");
        answer("Yes", "Data Verified Successfully! / ");
        waitFor(() -> TTPDetailsFragment.checkingOffUserId.size() == 2);
    }

    @Test
    public void rejectAtAnotherCheckpointReturnsToTheScanScreen() {
        View view = open("TTP0005", 1).getView();
        tap(view, "Inspection");
        assertEquals(" / TTP not verified before at,Panchalingala Check Post \n do you like to verify...?", alert());
        // Reject is confirmed with a success alert. Yes then closes that alert and returns to
        // PermitFragment.
        answer("Reject", " / Successfully updated");
        answer("Yes", null);
        assertTrue(current(home) instanceof PermitFragment);
        View again = open("TTP0005", 1).getView();
        // Once rejected, the TTP offers no Inspection button, and its Rejected button is disabled.
        assertNull(find(again, "Inspection"));
        assertFalse(find(again, "Rejected").isEnabled());
    }

    @Test
    public void bookCrimeThenASecondOneIsAlreadyBooked() {
        tap(open("TTP0001", 0).getView(), "Book Crime");
        View form = current(home).getView();
        // Report Crime on the empty form only shows a toast, and TTPBookcrimeFragment stays
        // current.
        tap(form, "Report Crime");
        assertEquals("Please fill the details", ShadowToast.getTextOfLatestToast());
        assertTrue(current(home) instanceof TTPBookcrimeFragment);
        reportCrime("Accident");
        waitFor(() -> "Book Crime Successfully! / ".equals(alert()));
        assertTrue(current(home) instanceof TTPDetailsFragment);
        answer("Ok", null);
        tap(current(home).getView(), "Book Crime");
        // A second booking with another type is refused, and the alert names the first booking's
        // checker, time and reason.
        reportCrime("TTP Expired");
        waitFor(() -> alert() != null && alert().startsWith("Already Crime Booked!"));
        assertTrue(alert(), alert().matches("Already Crime Booked! / EO2001 at Garikapadu Check Post \\( \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\)    Reason:Accident"));
        assertTrue(current(home) instanceof TTPDetailsFragment);
    }

    @Test
    public void verificationHistoryListsTheChecksOrSaysNone() {
        open("TTP0001", 0);
        action("Verification History");
        // TTP0001 has no checks, so the history action shows the no-record alert instead of a
        // list.
        waitFor(() -> "Oops... / No Recourd Found!".equals(alert()));
        answer("Ok", null);
        backToScan();
        open("TTP0003", 1);
        action("Verification History");
        waitFor(() -> current(home) instanceof TTPVerifyDetailsFragment);
        View list = current(home).getView();
        assertNotNull(find(list, "Lakshmi Devi(EO2001)"));
        assertNotNull(find(list, "Place: Garikapadu Check Post"));
        assertNotNull(find(list, "Date: 2024-01-08 10:15:30.000"));
        // A check the server names no place for keeps its row, and the next check keeps its own place.
        backToScan();
        open("TTP0006", 2);
        action("Verification History");
        waitFor(() -> current(home) instanceof TTPVerifyDetailsFragment);
        View checks = current(home).getView();
        // The parent of each name text is its row, so each place is checked within the same row as
        // its checker.
        assertNotNull(find((View) find(checks, "Ravi Kumar(SHO1001)").getParent(), "Place: No Data"));
        assertNotNull(find((View) find(checks, "Lakshmi Devi(EO2001)").getParent(), "Place: Panchalingala Check Post"));
    }

    @Test
    public void transportDetailsListTheProductsWithTheirTypeIcons() {
        open("TTP0001", 0);
        action("Transport Details");
        View list = current(home).getView();
        assertTrue(current(home) instanceof TTPProductDetailsFragment);
        // Size, strength, case-count and name texts from both products must all appear in the
        // list.
        for (String text : new String[]{"750 ML", "Strength: 42.8", "100 Cases", "Knock Out Beer", "650 ML", "200 Cases"}) {
            assertNotNull(text, find(list, text));
        }
        // Each product row's logo is compared by the resource it was created from.
        assertEquals(R.mipmap.iml, icon(find(list, "Royal Challenge Whisky")));
        assertEquals(R.mipmap.beer, icon(find(list, "Knock Out Beer")));
    }

    @Test
    public void breakdownUpdatesTheVehicleThenTheComment() {
        open("TTP0001", 0);
        action("Breakdown");
        TTPBreakdownFragment form = (TTPBreakdownFragment) current(home);
        // The breakdown form shows the vehicle number currently on record.
        assertNotNull(find(form.getView(), "KA01AB1234"));
        // The date is picked, not typed.
        form.extend_validity.requestFocus();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        assertEquals("", form.extend_validity.getText().toString());
        // Update with no date chosen leaves the breakdown form current.
        tap(form.getView(), "Update");
        assertTrue(current(home) instanceof TTPBreakdownFragment);
        // A day in the past is refused with a toast, and the field stays empty.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        pick(form.extend_validity, day);
        assertEquals("Please Choose valid Date", ShadowToast.getTextOfLatestToast());
        assertEquals("", form.extend_validity.getText().toString());
        // A picked date is shown as day, upper-case month abbreviation and year, for example
        // 15-SEP- followed by next year.
        pick(form.extend_validity, nextSeptember15());
        assertEquals("15-SEP-" + nextSeptember15().get(Calendar.YEAR), form.extend_validity.getText().toString());
        // Today is the date that is finally sent, together with a comment and a new vehicle
        // number.
        pick(form.extend_validity, Calendar.getInstance());
        form.add_comments.setText("Engine failure & towed");
        form.vehicle_no.setText("KA01ZZ9999");
        tap(form.getView(), "Update");
        waitFor(() -> current(home) instanceof TTPDetailsFragment);
        // After the update the details screen is back, with a dialog still showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        backToScan();
        open("TTP0001", 0);
        assertEquals("KA01ZZ9999", row("New Vehicle No"));
        // The stored validity must start with today's date in yyyy-MM-dd form.
        assertTrue(row("Extent Valid To").startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    @Test
    public void extensionUpdatesTheValidityUnlessRevalidationIsForwarded() {
        open("TTP0001", 0);
        action("TTP Extension");
        TTPExtensionFragment form = (TTPExtensionFragment) current(home);
        // The extension form hides the vehicle number field.
        assertFalse(form.vehicle_no.isShown());
        pick(form.extend_validity, Calendar.getInstance());
        form.add_comments.setText("Waiting at the border");
        tap(form.getView(), "Update");
        waitFor(() -> "Date updated \n successfully! / ".equals(alert()));
        assertTrue(current(home) instanceof TTPDetailsFragment);
        answer("Ok", null);
        backToScan();
        open("TTP0001", 0);
        assertTrue(row("Extent Valid To").startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        action("TTP Extension");
        // After one extension, a second one is refused with an alert, and the actions screen stays
        // current.
        assertEquals("Oops... / Request for revalidation is already forwarded!", alert());
        assertTrue(current(home) instanceof TTPViewActionsFragment);
        // A TTP whose status is none of the known ones can be extended.
        answer("Ok", null);
        backToScan();
        open("TTP0006", 2);
        action("TTP Extension");
        assertTrue(current(home) instanceof TTPExtensionFragment);
    }

    @Test
    public void extensionInSeptemberInTheAfternoonKeepsItsMonthAndHour() {
        // A zone where the clock reads 15:xx now, whatever the hour of the run.
        TimeZone zone = TimeZone.getDefault();
        // The offset is 15 minus the UTC hour, and values above 14 wrap by 24. For example, UTC 20
        // gives GMT-5 (15 o'clock), and UTC 0 gives 15 wrapped to GMT-9 (15 o'clock the day
        // before).
        int offset = 15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 14 ? offset - 24 : offset)));
        try {
            open("TTP0001", 0);
            action("TTP Extension");
            TTPExtensionFragment form = (TTPExtensionFragment) current(home);
            // The year is read once, so the picked date and the expected text agree.
            int year = nextSeptember15().get(Calendar.YEAR);
            pick(form.extend_validity, nextSeptember15());
            assertEquals("15-SEP-" + year, form.extend_validity.getText().toString());
            form.add_comments.setText("Waiting at the border");
            tap(form.getView(), "Update");
            waitFor(() -> "Date updated \n successfully! / ".equals(alert()));
            answer("Ok", null);
            backToScan();
            open("TTP0001", 0);
            // The stored row must keep September 15 and an hour of 15 or 16 in this zone.
            assertTrue(row("Extent Valid To"), row("Extent Valid To").matches(year + "-09-15 1[56]:.*"));
        } finally {
            // The default zone is restored even when an assert fails, so later tests run in the
            // usual zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void escortsListAndAddOne() {
        open("TTP0003", 1);
        action("Escorts");
        waitFor(() -> current(home) instanceof TTPEscortFragment);
        TTPEscortFragment escorts = (TTPEscortFragment) current(home);
        assertNotNull(find(escorts.getView(), "Suresh Babu"));
        escorts.escort_text.setText("Ramesh Rao");
        tap(escorts.getView(), "Add Escort");
        waitFor(() -> "Success / Escort Successfully add!".equals(alert()));
        // The new escort appears in the list after the success alert, the old escort is still
        // listed, and the text field is cleared.
        waitFor(() -> find(escorts.getView(), "Ramesh Rao") != null);
        assertNotNull(find(escorts.getView(), "Suresh Babu"));
        assertEquals("", escorts.escort_text.getText().toString());
    }

    @Test
    public void escortsLeftBeforeTheAnswerComes() {
        open("TTP0003", 1);
        action("Escorts");
        waitFor(() -> current(home) instanceof TTPEscortFragment);
        TTPEscortFragment escorts = (TTPEscortFragment) current(home);
        escorts.escort_text.setText("Ramesh Rao");
        // The click goes straight to btn_escort, and back is pressed at once. One second later,
        // the actions screen must still be current.
        escorts.getView().findViewById(R.id.btn_escort).performClick();
        home.onBackPressed(); // before the answer comes
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertTrue(current(home) instanceof TTPViewActionsFragment);
    }

    @Test
    public void checkWithoutAPlaceStillAsksBeforeBookingACrime() {
        tap(open("TTP0007", 1).getView(), "Book Crime");
        // TTP0007's earlier check has no place, so the booking question shows No Data in its
        // place.
        assertEquals(" / TTP Already Verified by EO2001 at No Data(2024-01-08 09:00:00.000)\n Do You Want Book a Crime", alert());
    }

    @Test
    public void validityWithoutATimeIsNotVerified() {
        tap(open("TTP0007", 1).getView(), "Inspection");
        // TTP0007's validity has no time part, so inspection ends in the generic failure alert.
        assertEquals("Oops... / Something went wrong. Try again.", alert());
    }

    @Test
    public void changeVehicleNumberReturnsToTheScanScreenAndTheNewNumberIsKept() {
        open("TTP0001", 0);
        action("Change Vechicle Number");
        TTPBreakdownFragment form = (TTPBreakdownFragment) current(home);
        // The change-vehicle form reuses TTPBreakdownFragment with its date and comment fields
        // hidden.
        assertFalse(form.extend_validity.isShown());
        assertFalse(form.add_comments.isShown());
        form.vehicle_no.setText("AP09ZZ0001");
        tap(form.getView(), "Update");
        // The update returns all the way to PermitFragment, and the alert text is checked there.
        waitFor(() -> current(home) instanceof PermitFragment);
        assertEquals("null / Vehicle No. updated \n successfully!", alert());
        open("TTP0001", 0);
        assertEquals("AP09ZZ0001", row("New Vehicle No"));
        // The breakdown screen shows the vehicle now on the road: the new number, not the old one.
        action("Breakdown");
        // Breakdown must show the changed number and not the number that was there before.
        assertNotNull(find(current(home).getView(), "AP09ZZ0001"));
        assertNull(find(current(home).getView(), "KA01AB1234"));
    }

    // --- helpers ------------------------------------------------------------------------------

    /** Scans a TTP code and waits for its details with {@code checks} history entries. */
    private TTPDetailsFragment open(String code, int checks) {
        AppHost.scan(home, code);
        // Scanning leaves the details screen current. The wait on the static history list then
        // confirms the expected number of checks has loaded.
        assertTrue(current(home) instanceof TTPDetailsFragment);
        TTPDetailsFragment details = (TTPDetailsFragment) current(home);
        waitFor(() -> TTPDetailsFragment.checkingOffUserId.size() == checks);
        return details;
    }

    /** Taps the details screen's action button, then the action. */
    private void action(String name) {
        // view_product on the details screen opens the actions list. The idle runs that change
        // before the named action is tapped.
        current(home).getView().findViewById(R.id.view_product).performClick();
        ShadowLooper.idleMainLooper();
        tap(current(home).getView(), name);
    }

    /** Taps {@code button} on the alert showing, then waits for the alert {@code next} (or none). */
    private void answer(String button, String next) {
        // The dialog is captured before the tap, so a null next waits for this same dialog to
        // close.
        Dialog shown = ShadowDialog.getLatestDialog();
        tap(shown.getWindow().getDecorView(), button);
        if (next == null) {
            waitFor(() -> !shown.isShowing());
        } else {
            waitFor(() -> next.equals(alert()));
        }
    }

    private void backToScan() {
        // Each press is followed by an idle, so the loop sees the fragment that the press left
        // current.
        while (!(current(home) instanceof PermitFragment)) {
            home.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
    }

    /** The value of the details row titled {@code title} (the rows the details list is given). */
    private static String row(String title) {
        // The title and value lists are matched by position. A missing title gives index -1, and
        // get then throws.
        return PermitFragment.BottleDetails.get(PermitFragment.BottleDetailstitle.indexOf(title));
    }

    /** Picks a crime type from the field's list, describes it and reports it. */
    private void reportCrime(String type) {
        TTPBookcrimeFragment form = (TTPBookcrimeFragment) current(home);
        // Touching the right icon opens the list dialog. The list must offer four types, with
        // Route Deviation first.
        AppHost.touchRightIcon(form.crime_types);
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        assertEquals(4, types.getAdapter().getCount());
        assertEquals("Route Deviation", types.getAdapter().getItem(0));
        // Each item equal to type is clicked. When nothing matches, no item is picked and the next
        // assert fails.
        for (int i = 0; i < 4; i++) {
            if (types.getAdapter().getItem(i).equals(type)) {
                types.performItemClick(null, i, i);
            }
        }
        assertEquals(type, form.crime_types.getText().toString());
        form.decribecrime.setText("Found at the check post");
        tap(form.getView(), "Report Crime");
    }

    /** Opens the date picker from the field's calendar icon and picks {@code day} as the user does. */
    private void pick(EditText field, Calendar day) {
        AppHost.touchRightIcon(field);
        // The picker is found by its fragment tag, and its listener is called directly with the
        // day's fields. Calendar.MONTH stays zero-based, as the listener takes it.
        Fragment shown = home.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        DatePickerDialog picker = (DatePickerDialog) shown;
        picker.getOnDateSetListener().onDateSet(picker, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Dismissing and idling clears the picker before the caller's next step.
        picker.dismiss();
        ShadowLooper.idleMainLooper();
    }

    /** 15 September of next year. */
    private static Calendar nextSeptember15() {
        Calendar day = Calendar.getInstance();
        // set keeps the time of day. Adding one year keeps the date in the future whatever day the
        // test runs.
        day.set(day.get(Calendar.YEAR) + 1, Calendar.SEPTEMBER, 15);
        return day;
    }

    /** The resource of the type icon in the product row that shows {@code name}. */
    private static int icon(View name) {
        // The name text sits two levels below the row that holds the type_logos image.
        View row = (View) name.getParent().getParent();
        ImageView logo = row.findViewById(R.id.type_logos);
        return shadowOf(logo.getDrawable()).getCreatedFromResId();
    }
}
