/*
 * Drives the main screen's book list dialog by taps and checks each result in three places: the
 * dialog's rows, the main screen's header, list and totals, and the two stores, the remote Groups
 * node and the local groupdetails table. Each test starts on the main screen reached through
 * sign-in and launch, where one book named Cash Book already exists. Most helpers act on the
 * dialog shown last, so each step must leave the intended dialog on top before the next helper
 * runs. settle() after a tap lets database deliveries and listeners finish before anything is
 * checked.
 */
package com.velvinex.cashbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.velvinex.cashbook.data.sqlitedatabase.cashinoutdetails.CashInOutReaderDbHelper;
import com.velvinex.cashbook.data.sqlitedatabase.groupdetails.GroupReaderDbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The cash book list; add, switch, rename and delete books. */
public class CashBooksTest extends CashBookTestBase {

    private MainActivity openMainReady() throws InterruptedException {
        MainActivity main = openMain();
        // Closes the dialog the main screen shows when it first opens, so helpers that read the
        // latest dialog find the ones the test opens.
        latestDialog().dismiss();
        return main;
    }

    /** The book list dialog shown last, as "name" rows with "*" after the checked one. */
    private static String listed() {
        RecyclerView list = dialogView().findViewById(R.id.recycler_view);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            CheckedTextView book = row(list, i).findViewById(R.id.book_name);
            // For example, with Cash Book and Shop listed and Shop checked, this builds "Cash
            // Book,Shop*".
            names.append(i == 0 ? "" : ",").append(book.getText()).append(book.isChecked() ? "*" : "");
        }
        return names.toString();
    }

    /** Clicks a view of a row of the book list dialog shown last. */
    private static void tapRow(int position, int id) {
        // row() lays the list out first, so a holder exists at the position before its view is
        // clicked.
        row((RecyclerView) dialogView().findViewById(R.id.recycler_view), position).findViewById(id).performClick();
        settle();
    }

    private static void create(String name) {
        // Acts on the latest dialog, so the same helper serves the add dialog and the rename
        // dialog, which share the name field and button.
        type(dialogView(), R.id.new_cash_book, name);
        dialogView().findViewById(R.id.create_button).performClick();
        settle();
    }

    private static CharSequence nameError() {
        // Null when the field shows no error.
        return ((TextView) dialogView().findViewById(R.id.new_cash_book)).getError();
    }

    /**
     * Leaves the book list dialog as the latest one, which is why callers dismiss it before
     * tapping the main screen again, or keep using its rows.
     */
    private static void addBook(MainActivity main, String name) {
        main.findViewById(R.id.which_book).performClick();
        dialogView().findViewById(R.id.add_button).performClick();
        create(name);
    }

    /** The book names in Firebase and in the local table, each sorted: "[..] [..]". */
    @SuppressWarnings("unchecked")
    private String stored() {
        List<String> remote = new ArrayList<>();
        // A map keyed by book id; each value holds the book's fields, with its name under
        // "GroupName".
        Map<String, Object> groups = (Map<String, Object>) read("Groups/" + USER_KEY);
        for (Object book : groups.values()) remote.add((String) ((Map<String, Object>) book).get("GroupName"));
        Collections.sort(remote);
        List<String> local = new ArrayList<>();
        // The query orders rows by name, so both lists come out sorted and equal contents print
        // equally.
        try (Cursor c = new GroupReaderDbHelper(app).getReadableDatabase()
                .query("groupdetails", new String[]{"payeename"}, null, null, null, null, "payeename")) {
            while (c.moveToNext()) local.add(c.getString(0));
        }
        // For example "[Cash Book, Shop] [Cash Book, Shop]", so one equality check shows that both
        // stores agree.
        return remote + " " + local;
    }

    private static String shownNames(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        StringBuilder names = new StringBuilder();
        // Each name is followed by ";", so an empty list gives "" and one row gives "Ann;".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.append(text(row(list, i), R.id.name)).append(";");
        return names.toString();
    }

    /** Another device adds a copy of the first entry of the book at this path to it. */
    @SuppressWarnings("unchecked")
    private static void addEntryElsewhere(String book) {
        // The first entry is copied into a new HashMap, so the value read stays as it was. The
        // copy then gets its own Id and key, e9, and reaches the app through the same listeners a
        // real change would.
        Map<String, Object> entry = new HashMap<>((Map<String, Object>) ((Map<String, Object>) read(book)).values().iterator().next());
        entry.put("Id", "e9");
        FirebaseDatabase.getInstance().getReference(book + "/e9").setValue(entry);
        settle();
    }

    @Test
    public void addRefusesEmptyAndExistingNamesThenMakesTheNewBookCurrent() throws Exception {
        MainActivity main = openMainReady();
        addEntry(main, true, "Ann", "500", "rent");
        main.findViewById(R.id.which_book).performClick();
        assertEquals("Cash Book*", listed());
        dialogView().findViewById(R.id.add_button).performClick();

        create("");
        assertEquals("Required", nameError().toString());
        // Differs from "Cash Book" only in letter case yet is refused, so the existing-name check
        // ignores case.
        create("cash BOOK");
        assertEquals("This cash book name is already exist !", nameError().toString());
        assertEquals("[Cash Book] [Cash Book]", stored());

        // The new book becomes current: checked in the list, shown in the header, and loaded with
        // no entries, so the no-data view shows.
        create("Shop");
        assertEquals("[Cash Book, Shop] [Cash Book, Shop]", stored());
        assertEquals("Cash Book,Shop*", listed());
        assertEquals("Shop", text(main, R.id.which_book));
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data_found).getVisibility());
        assertEquals("", shownNames(main));
    }

    @Test
    public void switchLoadsThePickedBooksEntriesAndTotals() throws Exception {
        MainActivity main = openMainReady();
        addEntry(main, true, "Ann", "500", "rent");
        addBook(main, "Shop");
        latestDialog().dismiss();
        addEntry(main, false, "Bob", "50", "tea");
        assertEquals("Bob;", shownNames(main));

        main.findViewById(R.id.which_book).performClick();
        // Tapping a name switches the book and closes the dialog; row 0 is Cash Book because rows
        // are sorted by name.
        tapRow(0, R.id.book_name);
        assertFalse(latestDialog().isShowing());
        assertEquals("Cash Book", text(main, R.id.which_book));
        assertEquals("Ann;", shownNames(main));
        assertEquals("Total Cash In \n ₹500/-", text(main, R.id.cash_in));
        assertEquals("Total Cash Out \n ₹0/-", text(main, R.id.cash_out));
        assertEquals("Cash In Hand \n + ₹500/-", text(main, R.id.total_value));

        main.findViewById(R.id.which_book).performClick();
        assertEquals("Cash Book*,Shop", listed());
        tapRow(1, R.id.book_name);
        assertEquals("Shop", text(main, R.id.which_book));
        assertEquals("Bob;", shownNames(main));
        assertEquals("Cash In Hand \n - ₹50/-", text(main, R.id.total_value));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void onlyTheCurrentBooksEntriesAreLoadedWhateverTheFilterOrTheBookLeft() throws Exception {
        MainActivity main = openMainReady();
        addEntry(main, true, "Ann", "500", "rent");
        // While only the first book exists, Groups has a single key. That book's id is also its
        // key under OrderBookDetails.
        String cashBook = "OrderBookDetails/" + USER_KEY + "/"
                + ((Map<String, Object>) read("Groups/" + USER_KEY)).keySet().iterator().next();
        // The switch to Shop happens while the filter shows cash out only; resetting to all
        // afterwards must still show none of Cash Book's entries.
        filter(main, R.id.cash_out_radio_button, R.id.alltime_radio_button);
        addBook(main, "Shop");
        latestDialog().dismiss();
        filter(main, R.id.all_radio_button, R.id.alltime_radio_button);
        assertEquals("", shownNames(main));

        addEntry(main, false, "Bob", "50", "tea");
        // An entry written to the book that was left must not reach Shop's list.
        addEntryElsewhere(cashBook);
        assertEquals("Bob;", shownNames(main));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aClosedMainScreenLoadsNoBookIntoTheLocalTable() throws Exception {
        signIn();
        shadowOf(app).clearNextStartedActivities();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, launch()).setup();
        settle();
        latestDialog().dismiss();
        // Destroys the first screen, so only whatever that screen left registered could react to
        // later writes.
        first.pause().stop().destroy();
        shadowOf(app).clearNextStartedActivities();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
        settle();
        addBook(main, "Shop");
        latestDialog().dismiss();
        addEntry(main, true, "Ann", "500", "rent");
        main.findViewById(R.id.which_book).performClick();
        // Switches back to Cash Book, which has no entries, leaving Shop as the book the open
        // screen has left.
        tapRow(0, R.id.book_name);

        // Shop, the only book with entries, is the one the open screen has left.
        Map<String, Object> books = (Map<String, Object>) read("OrderBookDetails/" + USER_KEY);
        addEntryElsewhere("OrderBookDetails/" + USER_KEY + "/" + books.keySet().iterator().next());
        // Zero rows means neither the closed screen nor the open one loaded Shop's new entry into
        // the local table.
        assertEquals(0, DatabaseUtils.queryNumEntries(new CashInOutReaderDbHelper(app).getReadableDatabase(), "counterinout"));
    }

    @Test
    public void renameOpensFilledSavesInBothStoresAndKeepsTheBookCurrent() throws Exception {
        MainActivity main = openMainReady();
        addEntry(main, true, "Opening", "300", "start");
        addBook(main, "Bakery");
        latestDialog().dismiss();
        addEntry(main, true, "Bread sale", "40", "bread");
        main.findViewById(R.id.which_book).performClick();
        // Row 0 is Bakery, since "Bakery" sorts before "Cash Book".
        tapRow(0, R.id.edit_icon);
        assertEquals("Bakery", text(dialogView(), R.id.new_cash_book));

        create("Zeta Bakery");
        assertEquals("[Cash Book, Zeta Bakery] [Cash Book, Zeta Bakery]", stored());
        // After the rename, "Zeta Bakery" sorts after "Cash Book", so the current book moves from
        // row 0 to row 1 and stays checked.
        assertEquals("Cash Book,Zeta Bakery*", listed());
        assertEquals("Zeta Bakery", text(main, R.id.which_book));
        assertEquals("Bread sale;", shownNames(main));

        latestDialog().dismiss();
        addEntry(main, true, "Cake sale", "25", "cake");
        // Two entries, Bread sale and Cake sale, show that entries added after the rename go to
        // the renamed book.
        assertEquals(2, main.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
        main.findViewById(R.id.which_book).performClick();
        tapRow(0, R.id.book_name);
        assertEquals("Opening;", shownNames(main));
    }

    @Test
    public void deleteRefusesTheLastBookAndOtherwiseRemovesAfterYes() throws Exception {
        MainActivity main = openMainReady();
        main.findViewById(R.id.which_book).performClick();
        // With one book left, delete only shows a toast, and both stores keep the book.
        tapRow(0, R.id.delete_icon);
        assertEquals("Sorry, You cannot delete the last cash book !", ShadowToast.getTextOfLatestToast());
        assertEquals("[Cash Book] [Cash Book]", stored());

        addEntry(main, true, "Ann", "500", "rent");
        addBook(main, "Shop");
        // The list dialog left by addBook is still on top; row 0 is Cash Book, which is not the
        // current book.
        tapRow(0, R.id.delete_icon);
        Dialog confirm = latestDialog();
        confirm.getWindow().getDecorView().findViewById(R.id.no_lay).performClick();
        settle();
        assertFalse(confirm.isShowing());
        assertEquals("[Cash Book, Shop] [Cash Book, Shop]", stored());

        // Closes the list dialog that stayed under the confirm dialog.
        latestDialog().dismiss();
        addEntry(main, false, "Bob", "50", "tea");
        main.findViewById(R.id.which_book).performClick();
        // Row 1 is Shop, the current book. Deleting it after Yes removes it from both stores and
        // falls back to Cash Book with Ann's entry loaded.
        tapRow(1, R.id.delete_icon);
        dialogView().findViewById(R.id.yes_lay).performClick();
        settle();
        assertEquals("[Cash Book] [Cash Book]", stored());
        assertEquals("Cash Book*", listed());
        assertEquals("Cash Book", text(main, R.id.which_book));
        assertEquals("Ann;", shownNames(main));
    }
}
