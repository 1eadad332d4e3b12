/*
 * Exercises the main screen against both stores: the remote database, read back with read() under
 * "Groups/<user>" and "OrderBookDetails/<user>/<book>", and the two local tables, read with
 * rows(). Entries go in through the cash-in and cash-out dialogs via enter or addEntry, and are
 * reopened for update via openEntry. Each test then compares the remote map, the local row, the
 * rendered row and the three totals. settle() follows every action that writes, before any store
 * is read. tag and rowNamed find views by their visible text and fail the test when nothing
 * matches.
 */
package com.velvinex.cashbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.velvinex.cashbook.data.preference.StorePreference;
import com.velvinex.cashbook.data.sqlitedatabase.cashinoutdetails.CashInOutReaderDbHelper;
import com.velvinex.cashbook.data.sqlitedatabase.groupdetails.GroupReaderDbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The main screen's first run, cash in and out with totals, and edit, delete, share. */
public class MainScreenEntriesTest extends CashBookTestBase {
    /**
     * Checks only the shape "dd-MM-yyyy HH:mm:ss", not the value, since entry times come from the
     * clock.
     */
    private static final String DATE_TIME = "\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d";

    @Test
    public void firstRunMakesOneCashBookAndLoadsItsEntries() throws Exception {
        MainActivity main = openMain();
        Dialog currency = latestDialog();
        assertTrue(currency.isShowing());
        // The first currency row is the dollar; tapping it closes the dialog and saves "$" as the
        // default.
        TextView dollar = row(dialogView().findViewById(R.id.recycler_view), 0).findViewById(R.id.rupees_icon);
        assertEquals("$ - Dollar", dollar.getText().toString());
        dollar.performClick();
        settle();
        assertFalse(currency.isShowing());
        assertEquals("$", new StorePreference(app).getDefaultCurrency());

        // A first run creates exactly one book under the user key, and that key equals the book's
        // own Id field.
        Map<String, Object> books = map(read("Groups/" + USER_KEY));
        assertEquals(1, books.size());
        String bookId = books.keySet().iterator().next();
        Map<String, Object> book = map(books.get(bookId));
        assertEquals("Cash Book", book.get("GroupName"));
        assertEquals(bookId, book.get("Id"));
        assertEquals(EMAIL, book.get("CreatorEmail"));
        assertEquals("Test User", book.get("CreatorName"));
        assertTrue(((String) book.get("DateTime")).matches(DATE_TIME));
        // The local copy of the book keeps its name in the payeename column.
        List<ContentValues> localBooks = rows(new GroupReaderDbHelper(app), "groupdetails");
        assertEquals(1, localBooks.size());
        assertEquals(bookId, localBooks.get(0).getAsString("id"));
        assertEquals("Cash Book", localBooks.get(0).getAsString("payeename"));
        assertEquals("Cash Book", text(main, R.id.which_book));
        // With no entries yet, the empty state shows and the totals strip is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data_found).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.total_lay).getVisibility());

        // An entry written to the book elsewhere is loaded into the local table and shown.
        Map<String, Object> entry = new HashMap<>();
        entry.put("Id", "e1");
        entry.put("DateTime", "01-02-2026 10:00:00");
        entry.put("CashType", "positive");
        entry.put("Name", "Asha");
        entry.put("Amount", "250");
        entry.put("Note", "Float");
        entry.put("PaymentMode", "Cash");
        entry.put("CreatorEmail", EMAIL);
        entry.put("CreatorName", "Test User");
        entry.put("Tag", "Capital");
        // Writing straight to the book's remote path stands for an entry added elsewhere; settle()
        // lets the screen copy it into the local table and redraw.
        FirebaseDatabase.getInstance().getReference("OrderBookDetails/" + USER_KEY + "/" + bookId + "/e1").setValue(entry);
        settle();
        List<ContentValues> entries = entries();
        assertEquals(1, entries.size());
        assertEquals("e1", entries.get(0).getAsString("id"));
        assertEquals("250", entries.get(0).getAsString("amount"));
        assertEquals(View.GONE, main.findViewById(R.id.no_data_found).getVisibility());
        // The total now uses "$", the currency picked above.
        assertEquals("Total Cash In \n $250/-", text(main, R.id.cash_in));
        // One stored with "-", the placeholder for an empty amount, is shown and counted as 0.
        entry.put("Id", "e2");
        entry.put("DateTime", "02-02-2026 10:00:00");
        entry.put("Name", "Bina");
        entry.put("Amount", "-");
        FirebaseDatabase.getInstance().getReference("OrderBookDetails/" + USER_KEY + "/" + bookId + "/e2").setValue(entry);
        settle();
        // The "-" entry renders as $0 and leaves the total at 250, so it counts as zero.
        assertEquals("$0/- ", text(rowNamed(main, "Bina"), R.id.cash_in));
        assertEquals("Total Cash In \n $250/-", text(main, R.id.cash_in));

        // A later start shows no currency dialog, makes no second book and renders the local table.
        shadowOf(app).clearNextStartedActivities();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
        settle();
        // The latest dialog is still the first run's currency dialog, so this start opened no
        // dialog at all.
        assertSame(currency, latestDialog());
        assertEquals(1, map(read("Groups/" + USER_KEY)).size());
        assertEquals(1, rows(new GroupReaderDbHelper(app), "groupdetails").size());
        assertEquals("Cash Book", text(again, R.id.which_book));
        // The second screen renders from the local table; the entry dated first of the two sorts
        // to the top.
        assertEquals("Asha", text(row(again.findViewById(R.id.recycler_view), 0), R.id.name));
    }

    @Test
    public void cashInIsSavedInBothStoresAndShownWithTotalsAndRunningBalance() throws Exception {
        MainActivity main = openMain();
        enter(main, true, "Ravi", "500", "Opening float", R.id.cheque_radio_button, "Sales");
        // A valid entry closes its dialog.
        assertFalse(latestDialog().isShowing());
        nextSecond(); // so the rows' order, and so their running balance, is fixed
        enter(main, true, "Meera", "700", "Sale of stock", R.id.card_radio_button, "Investment");
        nextSecond();
        enter(main, false, "Supplier", "450", "Stock bought", R.id.cash_radio_button, "Purchases");

        String bookId = map(read("Groups/" + USER_KEY)).keySet().iterator().next();
        Map<String, Object> remote = map(read("OrderBookDetails/" + USER_KEY + "/" + bookId));
        // Each of the three entries exists once in each store.
        assertEquals(3, remote.size());
        List<ContentValues> local = entries();
        assertEquals(3, local.size());
        // rows() orders by _id, so index 0 is the first entry added.
        ContentValues first = local.get(0);
        // The remote entry is keyed by the same id that the local row stores.
        Map<String, Object> firstRemote = map(remote.get(first.getAsString("id")));
        assertEquals(first.getAsString("id"), firstRemote.get("Id"));
        assertTrue(first.getAsString("datetime").matches(DATE_TIME));
        assertEquals(first.getAsString("datetime"), firstRemote.get("DateTime"));
        // The payment mode and tag are stored as their labels, "Cheque" and "Sales".
        assertEntry(expected("Ravi", "positive", "500", "Opening float", "Cheque", "Sales"), firstRemote);
        assertEquals("positive", first.getAsString("cashtype"));
        assertEquals("Ravi", first.getAsString("payeename"));
        assertEquals("500", first.getAsString("amount"));
        assertEquals("Opening float", first.getAsString("note"));
        assertEquals("Cheque", first.getAsString("paymentmode"));
        assertEquals("Sales", first.getAsString("tag"));
        assertEquals(EMAIL, first.getAsString("creatoremail"));
        assertEquals("Test User", first.getAsString("creatorname"));
        // The third local row is the cash out, stored remotely as "negative".
        assertEntry(expected("Supplier", "negative", "450", "Stock bought", "Cash", "Purchases"),
                map(remote.get(local.get(2).getAsString("id"))));

        RecyclerView list = main.findViewById(R.id.recycler_view);
        View ravi = row(list, 0);
        assertEquals(first.getAsString("datetime"), text(ravi, R.id.time));
        assertEquals("Ravi", text(ravi, R.id.name));
        assertEquals("Opening float", text(ravi, R.id.note_remark));
        assertEquals("Cheque", text(ravi, R.id.payment_mode));
        assertEquals("Sales", text(ravi, R.id.tag_text));
        // A cash-in row shows its amount with a trailing space and hides the cash-out view as
        // INVISIBLE rather than GONE.
        assertEquals("₹500/- ", text(ravi, R.id.cash_in));
        assertEquals(View.INVISIBLE, ravi.findViewById(R.id.cash_out).getVisibility());
        // Running balance in entry order: 500, 500 + 700 = 1,200, then 1,200 - 450 = 750, with a
        // thousands separator.
        assertEquals("  Balance: ₹500/-  ", text(ravi, R.id.balance));
        assertEquals("  Balance: ₹1,200/-  ", text(row(list, 1), R.id.balance));
        View supplier = row(list, 2);
        assertEquals("₹450/- ", text(supplier, R.id.cash_out));
        assertEquals(View.INVISIBLE, supplier.findViewById(R.id.cash_in).getVisibility());
        assertEquals("  Balance: ₹750/-  ", text(supplier, R.id.balance));

        assertEquals("Total Cash In \n ₹1,200/-", text(main, R.id.cash_in));
        assertEquals("Total Cash Out \n ₹450/-", text(main, R.id.cash_out));
        assertEquals("Cash In Hand \n + ₹750/-", text(main, R.id.total_value));
        // A positive balance in hand uses the enabled background.
        assertBackground(R.drawable.enabled_button_background, main.findViewById(R.id.total_value));
    }

    @Test
    public void moreCashOutThanInShowsMinusOnTheNegativeBackground() throws Exception {
        MainActivity main = openMain();
        addEntry(main, true, "Ravi", "200", "Float");
        enter(main, false, "Landlord", "450", "Rent", R.id.card_radio_button, "Fuel");

        View landlord = rowNamed(main, "Landlord");
        assertEquals("₹450/- ", text(landlord, R.id.cash_out));
        assertEquals("Card", text(landlord, R.id.payment_mode));
        assertEquals("Fuel", text(landlord, R.id.tag_text));
        assertEquals("Total Cash In \n ₹200/-", text(main, R.id.cash_in));
        assertEquals("Total Cash Out \n ₹450/-", text(main, R.id.cash_out));
        // 200 - 450 = -250, so the sign is minus and the background below is the negative one.
        assertEquals("Cash In Hand \n - ₹250/-", text(main, R.id.total_value));
        assertBackground(R.drawable.negative_button_background, main.findViewById(R.id.total_value));
    }

    @Test
    public void eachEmptyFieldIsRequiredAndNothingIsSaved() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.cash_in_lay).performClick();
        View add = dialogView();
        add.findViewById(R.id.cash_in_button).performClick();
        settle();
        // Submitting an empty dialog flags all three fields, keeps the dialog open and writes
        // nothing to either store.
        assertEquals("Required", error(add, R.id.givers_name));
        assertEquals("Required", error(add, R.id.amount_value));
        assertEquals("Required", error(add, R.id.notes_or_remark));
        assertTrue(latestDialog().isShowing());
        assertNull(read("OrderBookDetails"));
        assertEquals(0, entries().size());

        main.findViewById(R.id.cash_out_lay).performClick();
        View out = dialogView();
        type(out, R.id.receivers_name, "Landlord");
        out.findViewById(R.id.cash_out_button).performClick();
        settle();
        // A filled field gets no error while the empty ones still do.
        assertNull(error(out, R.id.receivers_name));
        assertEquals("Required", error(out, R.id.amount_value));
        assertEquals("Required", error(out, R.id.notes_or_remark));
        assertNull(read("OrderBookDetails"));

        // The update dialog: an entry saved with only its amount cleared is refused, not stored as "-".
        addEntry(main, true, "Ravi", "500", "Float");
        View update = openEntry(main, "Ravi");
        type(update, R.id.amount_value, "");
        update.findViewById(R.id.cash_in_out_button).performClick();
        settle();
        // Only the cleared amount is flagged; both stores still hold "500".
        assertEquals("Required", error(update, R.id.amount_value));
        assertNull(error(update, R.id.customer_name));
        assertNull(error(update, R.id.notes_or_remark));
        assertTrue(latestDialog().isShowing());
        String bookId = map(read("Groups/" + USER_KEY)).keySet().iterator().next();
        Map<String, Object> remote = map(read("OrderBookDetails/" + USER_KEY + "/" + bookId));
        assertEquals("500", map(remote.values().iterator().next()).get("Amount"));
        assertEquals("500", entries().get(0).getAsString("amount"));

        type(update, R.id.customer_name, "");
        type(update, R.id.notes_or_remark, "");
        update.findViewById(R.id.cash_in_out_button).performClick();
        settle();
        // Clearing the name and note as well flags them too, and nothing in the local row or the
        // totals changes.
        assertEquals("Required", error(update, R.id.customer_name));
        assertEquals("Required", error(update, R.id.notes_or_remark));
        assertEquals("Ravi", entries().get(0).getAsString("payeename"));
        assertEquals("Total Cash In \n ₹500/-", text(main, R.id.cash_in));
    }

    @Test
    public void editingAnEntryUpdatesBothStoresAndTheTotals() throws Exception {
        MainActivity main = openMain();
        enter(main, true, "Ravi", "500", "Float", R.id.cheque_radio_button, "Sales");
        // The id and time are captured before editing to show that an update keeps both.
        String id = entries().get(0).getAsString("id");
        String dateTime = entries().get(0).getAsString("datetime");

        View update = openEntry(main, "Ravi");
        // The update dialog opens filled with the entry's saved values, type, mode and tag.
        assertEquals("Ravi", text(update, R.id.customer_name));
        assertEquals("500", text(update, R.id.amount_value));
        assertEquals("Float", text(update, R.id.notes_or_remark));
        assertEquals("Giver's Name", text(update, R.id.name_hint));
        assertTrue(checked(update, R.id.cash_in_radio_button));
        assertTrue(checked(update, R.id.cheque_radio_button));
        assertTrue(((Checkable) tag(update, "Sales")).isChecked());

        update.findViewById(R.id.cash_out_radio_button).performClick();
        // Switching to cash out relabels the name hint and the submit button.
        assertEquals("Receiver's Name", text(update, R.id.name_hint));
        assertEquals("Cash Out", text(update, R.id.cash_in_out_button));
        type(update, R.id.amount_value, "650");
        update.findViewById(R.id.card_radio_button).performClick();
        tag(update, "Fuel").performClick();
        update.findViewById(R.id.cash_in_out_button).performClick();
        settle();
        assertFalse(latestDialog().isShowing());

        String bookId = map(read("Groups/" + USER_KEY)).keySet().iterator().next();
        Map<String, Object> remote = map(read("OrderBookDetails/" + USER_KEY + "/" + bookId + "/" + id));
        // The remote entry is rewritten in place under the same id, with its original time and the
        // new type, amount, mode and tag.
        assertEntry(expected("Ravi", "negative", "650", "Float", "Card", "Fuel"), remote);
        assertEquals(id, remote.get("Id"));
        assertEquals(dateTime, remote.get("DateTime"));
        ContentValues local = entries().get(0);
        assertEquals(id, local.getAsString("id"));
        assertEquals(dateTime, local.getAsString("datetime"));
        assertEquals("negative", local.getAsString("cashtype"));
        assertEquals("650", local.getAsString("amount"));
        assertEquals("Card", local.getAsString("paymentmode"));
        assertEquals("Fuel", local.getAsString("tag"));

        View ravi = rowNamed(main, "Ravi");
        assertEquals("₹650/- ", text(ravi, R.id.cash_out));
        assertEquals(View.INVISIBLE, ravi.findViewById(R.id.cash_in).getVisibility());
        assertEquals("Card", text(ravi, R.id.payment_mode));
        assertEquals("Fuel", text(ravi, R.id.tag_text));
        // With the only entry now cash out, the totals read 0 in, 650 out and -650 in hand.
        assertEquals("Total Cash In \n ₹0/-", text(main, R.id.cash_in));
        assertEquals("Total Cash Out \n ₹650/-", text(main, R.id.cash_out));
        assertEquals("Cash In Hand \n - ₹650/-", text(main, R.id.total_value));
    }

    @Test
    public void deletingAnEntryRemovesItFromBothStores() throws Exception {
        MainActivity main = openMain();
        addEntry(main, true, "Ravi", "500", "Float");
        addEntry(main, false, "Landlord", "200", "Rent");
        String bookId = map(read("Groups/" + USER_KEY)).keySet().iterator().next();
        String path = "OrderBookDetails/" + USER_KEY + "/" + bookId;
        assertEquals(2, map(read(path)).size());

        // Delete is reached from the update dialog opened by tapping the row.
        openEntry(main, "Landlord").findViewById(R.id.delete_icon).performClick();
        settle();

        assertFalse(latestDialog().isShowing());
        Map<String, Object> remote = map(read(path));
        assertEquals(1, remote.size());
        assertEquals("Ravi", map(remote.values().iterator().next()).get("Name"));
        List<ContentValues> local = entries();
        assertEquals(1, local.size());
        assertEquals("Ravi", local.get(0).getAsString("payeename"));
        // The adapter drops the row as well as both stores.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("Total Cash Out \n ₹0/-", text(main, R.id.cash_out));
        assertEquals("Cash In Hand \n + ₹500/-", text(main, R.id.total_value));
    }

    @Test
    public void sharingAnEntrySendsItsNameAndNote() throws Exception {
        MainActivity main = openMain();
        addEntry(main, true, "Ravi", "500", "Float for the till");
        // Clears earlier starts so that the next started activity read below is the share chooser.
        shadowOf(app).clearNextStartedActivities();

        openEntry(main, "Ravi").findViewById(R.id.share_icon).performClick();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // Only that the text contains the name and the note is checked; the message argument
        // prints the full text on failure.
        assertTrue(shared, shared.contains("Ravi"));
        assertTrue(shared, shared.contains("Float for the till"));
    }

    /** Enters cash in or out through its dialog, choosing the payment mode and the tag first. */
    private static void enter(MainActivity main, boolean cashIn, String name, String amount, String note,
            int mode, String tagName) {
        // The order matters: open the dialog, fill its fields, pick mode and tag, submit, then
        // settle. The name field's id differs between the cash-in and cash-out dialogs.
        main.findViewById(cashIn ? R.id.cash_in_lay : R.id.cash_out_lay).performClick();
        View dialog = dialogView();
        type(dialog, cashIn ? R.id.givers_name : R.id.receivers_name, name);
        type(dialog, R.id.amount_value, amount);
        type(dialog, R.id.notes_or_remark, note);
        dialog.findViewById(mode).performClick();
        tag(dialog, tagName).performClick();
        dialog.findViewById(cashIn ? R.id.cash_in_button : R.id.cash_out_button).performClick();
        settle();
    }

    /** The tag of a dialog's tag strip with this name, after a layout pass wide enough for all. */
    private static View tag(View dialog, String name) {
        RecyclerView tags = dialog.findViewById(R.id.tags_recyclerview);
        // A 40,000-pixel-wide layout pass makes the strip bind every tag; without it, tags past
        // the visible width have no view holder and findViewHolderForAdapterPosition returns null.
        tags.measure(View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tags.layout(0, 0, 40000, 200);
        for (int i = 0; i < tags.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = tags.findViewHolderForAdapterPosition(i);
            if (holder != null && name.equals(text(holder.itemView, R.id.tag_name))) {
                // Returns the tag's name view, the one the tests click and read as Checkable.
                return holder.itemView.findViewById(R.id.tag_name);
            }
        }
        // fail() throws, so the null return that follows only satisfies the compiler.
        fail("no tag " + name);
        return null;
    }

    /** Taps the card of the row with this name and returns the update dialog it opens. */
    private static View openEntry(MainActivity main, String name) {
        rowNamed(main, name).findViewById(R.id.card_view).performClick();
        return dialogView();
    }

    private static View rowNamed(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // With duplicate names, the first matching row in adapter order is returned.
            if (name.equals(text(row, R.id.name))) {
                return row;
            }
        }
        fail("no row " + name);
        return null;
    }

    /** Waits until the clock shows the next second, the finest step of an entry's time. */
    private static void nextSecond() throws InterruptedException {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        String now = format.format(new Date());
        // Polls every 10 ms until the formatted second changes, so it waits at most about one
        // second.
        while (now.equals(format.format(new Date()))) {
            Thread.sleep(10);
        }
    }

    private static Map<String, Object> expected(String name, String type, String amount, String note,
            String mode, String tag) {
        // Holds every stored field except Id and DateTime, which the callers check separately.
        Map<String, Object> fields = new HashMap<>();
        fields.put("Name", name);
        fields.put("CashType", type);
        fields.put("Amount", amount);
        fields.put("Note", note);
        fields.put("PaymentMode", mode);
        fields.put("Tag", tag);
        fields.put("CreatorEmail", EMAIL);
        fields.put("CreatorName", "Test User");
        return fields;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        // read() returns Object, so remote maps are cast here without a type check.
        return (Map<String, Object>) value;
    }

    /** Compares a stored entry's fields, less its Id and DateTime, which the caller checks. */
    private static void assertEntry(Map<String, Object> expected, Map<String, Object> actual) {
        // The copy leaves the caller's map untouched while Id and DateTime are removed.
        Map<String, Object> rest = new HashMap<>(actual);
        rest.remove("Id");
        rest.remove("DateTime");
        assertEquals(expected, rest);
    }

    private List<ContentValues> entries() {
        // Opens a new helper on each call; rows() closes it again.
        return rows(new CashInOutReaderDbHelper(app), "counterinout");
    }

    /** Every row of a local table, in insertion order. */
    private static List<ContentValues> rows(SQLiteOpenHelper helper, String table) {
        List<ContentValues> rows = new ArrayList<>();
        // Sorting by _id gives insertion order; each row's keys are the table's column names.
        try (Cursor cursor = helper.getReadableDatabase().query(table, null, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        } finally {
            // Closes the helper even when the query throws.
            helper.close();
        }
        return rows;
    }

    private static String error(View root, int id) {
        CharSequence error = ((TextView) root.findViewById(id)).getError();
        // Returns null when the field has no error set.
        return error == null ? null : error.toString();
    }

    private static boolean checked(View root, int id) {
        return ((Checkable) root.findViewById(id)).isChecked();
    }

    private static void assertBackground(int drawable, View view) {
        // Compares the resource id the background drawable was created from, as Robolectric's
        // shadow records it.
        assertEquals(drawable, shadowOf(view.getBackground()).getCreatedFromResId());
    }
}
