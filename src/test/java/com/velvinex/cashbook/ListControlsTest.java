/*
 * Seeds the local entries table directly, bypassing the entry dialogs, then drives the main
 * screen's search field, filter dialog, sort dialog and pull-to-refresh, checking the rows, totals
 * and saved preferences that result. mainWithEntries dismisses the dialog shown on opening and
 * then inserts five rows through insert. Right after seeding, the screen still shows its empty
 * state, so a later action that re-reads the table is what makes the rows appear. names, balance
 * and totals read back what is rendered, and sort taps through the sort dialog in the order it
 * needs.
 */
package com.velvinex.cashbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velvinex.cashbook.data.preference.StorePreference;
import com.velvinex.cashbook.data.sqlitedatabase.cashinoutdetails.CashInOutReaderDbHelper;

import org.junit.Test;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Search, filter, sort and pull-to-refresh of the entries list, all from the local table. */
public class ListControlsTest extends CashBookTestBase {
    /**
     * Milliseconds in one day (86,400,000); the seeded times step back whole 24-hour blocks from
     * the current instant.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Opens the main screen, then puts entries straight into the local table: Alice (in 500, today),
     * Bob (out 200, yesterday), Carol (out 300, four days ago), Dave (in 400, thirty days ago) and
     * Eve (in 100, 31 December two years back, which sorts last as text but is the oldest).
     */
    private MainActivity mainWithEntries() throws Exception {
        MainActivity main = openMain();
        // On a first run this dialog is the currency picker, as the first-run test in the entries
        // tests shows; it must be closed before taps reach the screen.
        latestDialog().dismiss();
        long now = System.currentTimeMillis();
        // The day comes first in this pattern, so comparing these strings as text does not follow
        // date order; the ordering assertions below depend on that difference.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        // Rows go only into this local table, with nothing written remotely, so only a re-read of
        // the local table can put them on screen.
        SQLiteDatabase db = new CashInOutReaderDbHelper(main).getWritableDatabase();
        insert(db, format.format(new Date(now)), "positive", "Alice", "500", "salary");
        insert(db, format.format(new Date(now - DAY)), "negative", "Bob", "200", "Lunch with ALICE");
        insert(db, format.format(new Date(now - 4 * DAY)), "negative", "Carol", "300", "groceries");
        insert(db, format.format(new Date(now - 30 * DAY)), "positive", "Dave", "400", "gift");
        insert(db, "31-12-" + (Calendar.getInstance().get(Calendar.YEAR) - 2) + " 09:00:00", "positive", "Eve", "100", "opening");
        return main;
    }

    private static void insert(SQLiteDatabase db, String dateTime, String type, String name, String amount, String note) {
        ContentValues values = new ContentValues();
        // The payee name doubles as the row id, so the seeded rows get distinct ids only while
        // their names differ, as the five here do.
        values.put("id", name);
        values.put("datetime", dateTime);
        values.put("cashtype", type);
        values.put("payeename", name);
        values.put("amount", amount);
        values.put("note", note);
        values.put("paymentmode", "Cash");
        values.put("creatoremail", EMAIL);
        values.put("creatorname", "Test User");
        values.put("tag", "Others");
        // The insert result, a row id or -1, is not checked, so a failed insert shows up only as a
        // missing row in later assertions.
        db.insert("counterinout", null, values);
    }

    private static View screen(MainActivity main) {
        // The window's root view lets type() find the search field wherever it sits in the layout.
        return main.getWindow().getDecorView();
    }

    /** The names of the rows shown, top to bottom. */
    private static List<String> names(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        // The count comes from the adapter, so rows removed by a search or filter are neither read
        // nor counted.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(text(row(list, i), R.id.name));
        return names;
    }

    private static String balance(MainActivity main, int position) {
        // Reads the running-balance text of the row at this adapter position.
        return text(row(main.findViewById(R.id.recycler_view), position), R.id.balance);
    }

    private static void sort(MainActivity main, int order) {
        // The dialog must be open before dialogView() can find the order button, and nothing
        // changes until apply is tapped.
        main.findViewById(R.id.sorting_icon).performClick();
        dialogView().findViewById(order).performClick();
        dialogView().findViewById(R.id.apply_button).performClick();
    }

    /**
     * The in and out totals always carry the rupee sign here; the in-hand string comes from the
     * caller because its sign precedes the symbol, for example "+ ₹500".
     */
    private static void totals(MainActivity main, String in, String out, String hand) {
        assertEquals("Total Cash In \n ₹" + in + "/-", text(main, R.id.cash_in));
        assertEquals("Total Cash Out \n ₹" + out + "/-", text(main, R.id.cash_out));
        assertEquals("Cash In Hand \n " + hand + "/-", text(main, R.id.total_value));
    }

    @Test
    public void pullToRefreshShowsLocalEntriesAndStopsSpinner() throws Exception {
        MainActivity main = mainWithEntries();
        // Seeding alone leaves the empty-state view showing, which proves the rows are not yet
        // rendered.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data_found).getVisibility());

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        // A pull sets the spinner going and calls the screen's listener once its animation ends.
        swipe.setRefreshing(true);
        // Reads the private listener field by reflection, so this test breaks with
        // NoSuchFieldException if the library renames that field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        // Default order is ascending by parsed date, so the entry from two years back comes first
        // and today's comes last, although its "31-12" string would come last when compared as
        // text.
        assertEquals(Arrays.asList("Eve", "Dave", "Carol", "Bob", "Alice"), names(main));
        assertEquals(View.GONE, main.findViewById(R.id.no_data_found).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.progress_bar).getVisibility());
        // In 500 + 400 + 100 = 1,000, out 200 + 300 = 500, in hand 1,000 - 500 = +500.
        totals(main, "1,000", "500", "+ ₹500");
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void searchKeepsNameOrNoteMatchesInAnyCase() throws Exception {
        MainActivity main = mainWithEntries();
        // "alice" matches one payee name and another entry's note, "Lunch with ALICE", with case
        // ignored; the two keep date order, so yesterday's comes first. Totals become 500 in, 200
        // out, +300.
        type(screen(main), R.id.search_text, "alice");
        assertEquals(Arrays.asList("Bob", "Alice"), names(main));
        totals(main, "500", "200", "+ ₹300");

        type(screen(main), R.id.search_text, "");
        assertEquals(5, names(main).size());

        // The search also keeps the saved filter.
        filter(main, R.id.cash_out_radio_button, R.id.last_seven_days_radio_button);
        type(screen(main), R.id.search_text, "ALICE");
        // Only the cash-out entry from yesterday passes both the saved filter and the search; the
        // cash-in match is dropped.
        assertEquals(Arrays.asList("Bob"), names(main));
    }

    @Test
    public void filterKeepsTypeAndDateRangeAndIsRemembered() throws Exception {
        MainActivity main = mainWithEntries();
        filter(main, R.id.cash_out_radio_button, R.id.last_seven_days_radio_button);
        // Cash out within seven days keeps the entries from one and four days ago, the older
        // first; totals are 0 in, 500 out, -500.
        assertEquals(Arrays.asList("Carol", "Bob"), names(main));
        totals(main, "0", "500", "- ₹500");
        StorePreference preference = new StorePreference(app);
        // The test pins the stored values for these two choices: cash out is saved as 2 and last
        // seven days as 3.
        assertEquals(2, preference.getFilter());
        assertEquals(3, preference.getDate());

        // Reopening the dialog must show the saved choices already checked.
        main.findViewById(R.id.filter_icon).performClick();
        assertTrue(((RadioButton) dialogView().findViewById(R.id.cash_out_radio_button)).isChecked());
        assertTrue(((RadioButton) dialogView().findViewById(R.id.last_seven_days_radio_button)).isChecked());
        latestDialog().dismiss();

        filter(main, R.id.cash_in_radio_button, R.id.today_radio_button);
        assertEquals(Arrays.asList("Alice"), names(main));
        filter(main, R.id.all_radio_button, R.id.yesterday_radio_button);
        assertEquals(Arrays.asList("Bob"), names(main));
        // No entry is both cash in and from yesterday, so the empty state shows and the totals
        // strip is hidden.
        filter(main, R.id.cash_in_radio_button, R.id.yesterday_radio_button);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data_found).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.total_lay).getVisibility());
        filter(main, R.id.all_radio_button, R.id.alltime_radio_button);
        assertEquals(5, names(main).size());
    }

    @Test
    public void sortOrdersByParsedDateAndBalanceFollows() throws Exception {
        MainActivity main = mainWithEntries();
        // Descending puts the newest entry first.
        sort(main, R.id.descending_radio_button);
        assertEquals(Arrays.asList("Alice", "Bob", "Carol", "Dave", "Eve"), names(main));
        // Each balance belongs to its entry and is summed oldest to newest: 100, +400 = 500, -300
        // = 200, -200 = 0, +500 = 500, so in descending order the first two rows read 500 and 0.
        assertEquals("  Balance: ₹500/-  ", balance(main, 0));
        assertEquals("  Balance: ₹0/-  ", balance(main, 1));
        // Descending is stored as false.
        assertFalse(new StorePreference(app).getSortingOrder());

        main.findViewById(R.id.sorting_icon).performClick();
        assertTrue(((RadioButton) dialogView().findViewById(R.id.descending_radio_button)).isChecked());
        latestDialog().dismiss();

        sort(main, R.id.ascending_radio_button);
        assertEquals(Arrays.asList("Eve", "Dave", "Carol", "Bob", "Alice"), names(main));
        // Ascending shows the same per-entry sums from the start: 100, then 500.
        assertEquals("  Balance: ₹100/-  ", balance(main, 0));
        assertEquals("  Balance: ₹500/-  ", balance(main, 1));
    }
}
