/*
 * Exercises the outlet screens reached from the menu, with a login before every test. It covers
 * the day's outlet list with its figures and search, the date picker, each outlet's stock details,
 * calling an outlet, and day closure. The fields hold the activity and the current fragment's root
 * view. open sets that root view and must run first in each test, and the helpers row, search,
 * pick and back rely on it. search and back flush the looper through waitFor with a condition that
 * is always true.
 */
package fragments;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import ctel.enforcementmobile.AppHost;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;
import stubserver.StubServer;

import static ctel.enforcementmobile.AppHost.find;
import static ctel.enforcementmobile.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Outlets, their stock details, the call and the day closure, from the menu against the stand-in server (J10-J12). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a screen tall enough to show every row
public class OutletsTest {

    HomeActvity home;
    /**
     * Set by open, and kept through navigation inside the same fragment, so every lookup searches
     * only within it.
     */
    View root;

    @Before
    public void logIn() {
        AppHost.prepareDevice();
        home = AppHost.login("EO2001", "eo@123");
    }

    @Test
    public void todaysOutletsShowSaleStockTotalsValuesAndFilter() {
        open("Outlets");
        assertEquals("Outlets List", HomeActvity.toolbar.getTitle());
        View first = row("Sri Lakshmi Wines"), second = row("Venkateswara Bar");
        // The figures add up as expected: 12 + 8 = 20 and 120 + 200 = 320, while 6400.00 + 1800.50
        // appears as ₹ 8200.5, without the trailing zero.
        for (String text : new String[]{"9000000101", "12", "120", "8", "200", "20", "320", "₹ 6400.00", "₹ 1800.50", "₹ 8200.5"}) {
            assertNotNull(text, find(first, text));
        }
        for (String text : new String[]{"9000000102", "0", "60", "3", "45", "105"}) {
            assertNotNull(text, find(second, text));
        }
        // The second outlet's totals read 60 + 45 = 105, and its total sale value row is GONE
        // rather than showing an amount.
        assertEquals(View.GONE, second.findViewById(R.id.ll_total_sale_value).getVisibility());

        // Search ignores case and matches the mobile number as well as the name: the upper-case
        // name prefix keeps only the second outlet, and the number's last four digits keep only
        // the first.
        search("VENKAT");
        assertNull(find(root, "Sri Lakshmi Wines"));
        assertNotNull(find(root, "Venkateswara Bar"));
        search("0101");
        assertNotNull(find(root, "Sri Lakshmi Wines"));
        assertNull(find(root, "Venkateswara Bar"));
    }

    @Test
    public void outletsDatePickerStopsAtTodayAndADateWithoutOutletsShowsTheEmptyText() {
        open("Outlets");
        // The month is zero-based as in Calendar, so 0 is January, and the date row shows the
        // chosen date as dd-MM-yyyy.
        pick(2024, 0, 15);
        waitFor(() -> find(root, "No Data Found") != null);
        assertEquals("15-01-2024", ((TextView) root.findViewById(R.id.tv_date)).getText().toString());
        assertNull(find(root, "Sri Lakshmi Wines"));
    }

    @Test
    public void stockDetailsOfAnOutletWithSearchAndBackToOutletsThenMenu() {
        open("Outlets");
        search("lakshmi");
        // Clicking the row's ll_iml area opens Stock Details for that outlet within the same
        // fragment's view.
        row("Sri Lakshmi Wines").findViewById(R.id.ll_iml).performClick();
        waitFor(() -> find(root, "Royal Stag Whisky") != null);
        assertEquals("Stock Details", HomeActvity.toolbar.getTitle());
        View royal = row("Royal Stag Whisky"), monk = row("Old Monk Rum");
        for (String text : new String[]{"PC1001", "B1001", "750", "24", "180", "4", "200", "₹ 3800.00"}) {
            assertNotNull(text, find(royal, text));
        }
        // The second product shows -- and its sale value row is GONE.
        assertNotNull(find(monk, "--"));
        assertEquals(View.GONE, monk.findViewById(R.id.ll_sale_value).getVisibility());
        // Search on this screen also matches the batch code without regard to case.
        search("b3001");
        assertNull(find(root, "Royal Stag Whisky"));
        assertNotNull(find(root, "Old Monk Rum"));

        // Back from the stock details returns to the outlet list, which fills again, hence the
        // wait.
        back();
        assertEquals("Outlets List", HomeActvity.toolbar.getTitle());
        waitFor(() -> find(root, "Venkateswara Bar") != null);
        row("Venkateswara Bar").findViewById(R.id.ll_beer).performClick();
        waitFor(() -> find(root, "Kingfisher Premium Beer") != null);
        // Opening the other outlet's details must not leave the previous outlet's products in the
        // list.
        assertNull(find(root, "Old Monk Rum"));
        back();
        // The first Back leaves the outlet list shown after the stock details, and the second
        // returns to the menu.
        back();
        assertTrue(AppHost.current(home) instanceof MenuFragment);
    }

    @Test
    public void tappingTheMobileNumberCallsOnlyWithThePhonePermission() {
        open("Outlets");
        // With the permission granted at this point, tapping the number starts ACTION_CALL with a
        // tel: URI.
        AppHost.tap(root, "9000000101");
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000101", call.getDataString());

        // Once CALL_PHONE is denied, the same tap starts no activity and shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        AppHost.tap(root, "9000000101");
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Please enable phone permission.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dayClosureShowsOpenAndClosedOutletsWithSearchAndDatePicker() {
        open("Day Closure");
        assertEquals("Day Closure", HomeActvity.toolbar.getTitle());
        assertNotNull(find(row("Sri Lakshmi Wines"), "OPEN"));
        assertNotNull(find(row("Venkateswara Bar"), "CLOSED"));
        search("venk");
        assertNull(find(root, "Sri Lakshmi Wines"));
        assertNotNull(find(root, "Venkateswara Bar"));

        pick(2024, 0, 15);
        waitFor(() -> find(root, "No Data Found") != null);
        assertEquals("15-01-2024", ((TextView) root.findViewById(R.id.tv_date)).getText().toString());
        assertNull(find(root, "Venkateswara Bar"));
        Calendar today = Calendar.getInstance();
        // Picking the current day brings the outlet rows back.
        pick(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        waitFor(() -> find(root, "Sri Lakshmi Wines") != null);
    }

    @Test
    public void dayClosureLeftBeforeTheAnswerComes() {
        open("Day Closure");
        // With the server stopped, the request gets no answer, so its progress dialog stays up
        // while the test cancels it and leaves the screen.
        StubServer.stop();
        root.findViewById(R.id.ll_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE); // what OK does, before the looper runs
        // progressDialog is read by reflection from the current fragment, and its onBackPressed
        // cancels it as the device's Back key would.
        Dialog progress = ReflectionHelpers.getField(AppHost.current(home), "progressDialog");
        progress.onBackPressed();
        back();
        assertTrue(AppHost.current(home) instanceof MenuFragment);
        // The looper and the clock run on for another second after leaving, so any callback from
        // the abandoned request runs inside this test while the fragment is gone.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
    }

    /** Taps the menu button {@code item} and waits for the screen's first rows. */
    void open(String item) {
        // Both lists show the first outlet in their first rows, so waiting for it means the screen
        // has loaded.
        AppHost.tap(home.findViewById(R.id.containerView), item);
        root = AppHost.current(home).getView();
        waitFor(() -> find(root, "Sri Lakshmi Wines") != null);
    }

    /** The list row showing {@code text}. */
    View row(String text) {
        View view = find(root, text);
        // The climb stops at the child directly under the RecyclerView, which is the whole row;
        // the text must lie inside such a row, or the climb runs off the top of the tree.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    void search(String text) {
        ((SearchView) root.findViewById(R.id.searchView)).setQuery(text, false);
        waitFor(() -> true);
    }

    /** Taps the date row, checks that the picker ends at today, and picks a date as the user does. */
    void pick(int year, int month, int day) {
        root.findViewById(R.id.ll_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's maximum must fall within the last 60000 ms up to now, meaning it was set to
        // the current time when the picker opened.
        long now = System.currentTimeMillis(), max = picker.getDatePicker().getMaxDate();
        assertTrue(max <= now && max > now - 60000);
        // Setting the date and then clicking the positive button delivers it to the screen the
        // same way a user's choice does.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Presses and releases Back as the device does: the activity hands the keys to the focused view. */
    void back() {
        // Both halves are sent because a handler that acts on the key's release sees only the UP
        // event.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> true);
    }
}
