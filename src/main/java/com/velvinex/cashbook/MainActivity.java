/*
 * Shows the entries of one cash book at a time, kept in a local SQLite table of entries beside a
 * table of books, and mirrors both from the Firebase Realtime Database under a key derived from
 * the signed-in account's e-mail. When the stored default-currency dialog flag is set, onCreate
 * attaches a books listener that rebuilds the book table and then calls
 * getCashInOutDetailsFromFirebase, which needs at least one book row because it reads the book id
 * at the stored position. New cash in and cash out entries are written to Firebase and inserted
 * into the local table at once. Every redraw goes through getCashInOutDetails or
 * getSearchCashInOutDetails and then setRecyclerViewData. StorePreference holds the state the
 * handlers share: the current, rename and delete book positions, the sort order, the type and date
 * filters and the chosen tag positions.
 */
package com.velvinex.cashbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.velvinex.cashbook.adapters.CashBookAdapter;
import com.velvinex.cashbook.adapters.CashInOutAdapter;
import com.velvinex.cashbook.adapters.DefaultCurrencyAdapter;
import com.velvinex.cashbook.adapters.TagsAdapter;
import com.velvinex.cashbook.data.pojo.CashInOutDetails;
import com.velvinex.cashbook.data.pojo.GroupDetails;
import com.velvinex.cashbook.data.preference.StorePreference;
import com.velvinex.cashbook.data.sqlitedatabase.cashinoutdetails.CashInOutReaderDbHelper;
import com.velvinex.cashbook.data.sqlitedatabase.groupdetails.GroupReaderDbHelper;
import com.velvinex.cashbook.theme.ThemeHelper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is derived from the two local tables and StorePreference. The book and entry
 * listeners refill those tables and then ask for a redraw, and the dialogs below read and write
 * the same tables.
 */
public class MainActivity extends AppCompatActivity {
    private RecyclerView recycler_view;
    /**
     * Replaced by a new adapter on every call to setRecyclerViewData rather than updated in place.
     */
    private CashInOutAdapter cashInOutAdapter;
    /**
     * Shown in place of the list and totals when a redraw gets an empty list.
     */
    private ConstraintLayout no_data_found;
    /**
     * Disabled while a newly selected book's entries load, and enabled again by the entries
     * listener once it has drawn them.
     */
    private SwipeRefreshLayout swipe_refresh_layout;
    private LinearLayout total_lay;
    /**
     * which_book shows the current book's name and opens the book list when tapped; cash_in_lay
     * and cash_out_lay open the entry dialogs; cash_in, cash_out and total_value show the totals.
     */
    private AppCompatTextView which_book, cash_in_lay, cash_out_lay, cash_in, cash_out, total_value;
    /**
     * Made visible before a load and hidden again by setRecyclerViewData or by the entries
     * listener once rows arrive.
     */
    private ProgressBar progress_bar;
    private AppCompatImageButton filter_icon, sorting_icon, display_icon;
    /**
     * Its text picks the query for every redraw: non-empty text runs getSearchCashInOutDetails,
     * and empty text runs getCashInOutDetails.
     */
    private AppCompatEditText search_text;
    private FirebaseAnalytics mFirebaseAnalytics;
    private StorePreference storePreference;
    /**
     * Reassigned and closed by each call to getCashInOutDetails and getSearchCashInOutDetails; the
     * write paths open their own local helpers instead.
     */
    private CashInOutReaderDbHelper dbHelper;
    // The one entries listener, on the current book's node, is removed when another book loads;
    // it and the books listener are removed when the screen is destroyed.
    private DatabaseReference entriesReference, groupsReference;
    /**
     * Each holds the handle returned by addValueEventListener, kept so that same object can later
     * be passed to removeEventListener. Both stay null until the matching load method runs.
     */
    private ValueEventListener entriesListener, groupsListener;
    /**
     * Kept in fields so the listener classes further down can close them; each is replaced
     * whenever its dialog is built again.
     */
    AlertDialog alertDialogDefaultCurrency, alertDialogForCashBooks;
    /**
     * Filled by getTotalCashInOutValue and read right after by setRecyclerViewData; both stay null
     * until the first non-empty list is drawn.
     */
    Double cashOut, cashIn;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the request code used when display_icon starts the profile screen, so only
        // that screen's OK result triggers a redraw from the local table with the current search
        // text and preferences.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (!search_text.getText().toString().equals(null) && !search_text.getText().toString().equals("")) setRecyclerViewData(getSearchCashInOutDetails(search_text.getText().toString()));
                else setRecyclerViewData(getCashInOutDetails());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen's listeners are removed, so they cannot load a book into the local table.
        if (groupsListener != null) groupsReference.removeEventListener(groupsListener);
        if (entriesListener != null) entriesReference.removeEventListener(entriesListener);
    }

    /**
     * Opens a dialog prefilled with the name of the book at the stored rename position, which may
     * differ from the current book. On confirm the new name goes to Firebase and to the local book
     * table, the current position is found again by id, and the book list dialog reopens showing
     * the new name.
     */
    private void showRenameAlertDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.rename_alert_dialog, null);
        builder.setView(dialogView);
        final AlertDialog alertDialogForRename = builder.create();

        final AppCompatEditText new_cash_book = dialogView.findViewById(R.id.new_cash_book);
        // The field starts with the name at the rename position, read from the name-sorted list
        // that the stored positions index.
        new_cash_book.setText(getGroupDetails().get(storePreference.getRenameCashBookPosition()).getCOLUMN_NAME_GROUP_NAME());
        final AppCompatButton create_button = dialogView.findViewById(R.id.create_button);

        create_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name only marks the field and keeps the dialog open; nothing is
                // written.
                if (new_cash_book.getText().toString().equals("")) new_cash_book.setError("Required");
                else {
                    // The current book is kept by id, since the rename can move it in the name order.
                    final String currentId = getGroupDetails().get(storePreference.getCashBookPosition()).getCOLUMN_NAME_ID();
                    // Only the GroupName child of the book's node is written, so the book's id,
                    // date and creator fields stay as they were. The node is addressed by the id
                    // at the rename position under the account key.
                    FirebaseDatabase.getInstance().getReference("Groups").child(GoogleSignIn.getLastSignedInAccount(MainActivity.this).getEmail().replace(".", "***")).child(getGroupDetails().get(storePreference.getRenameCashBookPosition()).getCOLUMN_NAME_ID()).child("GroupName").setValue(new_cash_book.getText().toString()).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                        }
                    });

                    // The local row is updated straight away instead of waiting for the Firebase
                    // write, so the list read just after already shows the new name.
                    GroupReaderDbHelper dbHelper = new GroupReaderDbHelper(MainActivity.this);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("payeename", new_cash_book.getText().toString());
                    String selection = "id LIKE ?";
                    String[] selectionArgs = {getGroupDetails().get(storePreference.getRenameCashBookPosition()).getCOLUMN_NAME_ID()};
                    db.update("groupdetails", values, selection, selectionArgs);
                    dbHelper.close();

                    // Example: books Apple, Cherry and Date with Cherry current at position 1;
                    // renaming Date to Banana gives Apple, Banana, Cherry, so the loop stores
                    // position 2 and Cherry stays the current book.
                    ArrayList<GroupDetails> groupDetailsArrayList = getGroupDetails();
                    for (int i = 0; i < groupDetailsArrayList.size(); i++) {
                        if (currentId.equals(groupDetailsArrayList.get(i).getCOLUMN_NAME_ID())) storePreference.setCashBookPosition(i);
                    }
                    // The title is refreshed as well, since the renamed book may be the current
                    // one.
                    showCashBookName(groupDetailsArrayList);

                    // The book list was closed before this dialog opened, so it is rebuilt here
                    // from the renamed table.
                    alertDialogForRename.cancel();
                    showYourCashbooks();
                }
            }
        });
        alertDialogForRename.show();
    }

    /**
     * Asks for confirmation, then deletes the book at the stored delete position from Firebase and
     * from the local book table. It is reached only through
     * OnCashBookDeleteRecyclerviewClickListener, which refuses while one book is left, so at least
     * one book remains afterwards and book 0 exists.
     */
    private void showDeleteAlertDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.confirm_alert_dialog, null);
        builder.setView(dialogView);
        final AlertDialog alertDialogForDelete = builder.create();
        final RelativeLayout no_lay = dialogView.findViewById(R.id.no_lay);
        final RelativeLayout yes_lay = dialogView.findViewById(R.id.yes_lay);

        no_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining returns to the book list, which was closed when this dialog opened.
                alertDialogForDelete.cancel();
                showYourCashbooks();
            }
        });

        yes_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read while the local table still holds the row, since positions shift
                // once it is deleted.
                FirebaseDatabase.getInstance().getReference("Groups").child(GoogleSignIn.getLastSignedInAccount(MainActivity.this).getEmail().replace(".", "***")).child(getGroupDetails().get(storePreference.getDeleteCashBookPosition()).getCOLUMN_NAME_ID()).removeValue();

                GroupReaderDbHelper dbHelper = new GroupReaderDbHelper(MainActivity.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String selection = "id LIKE ?";
                String[] selectionArgs = {getGroupDetails().get(storePreference.getDeleteCashBookPosition()).getCOLUMN_NAME_ID()};

                // The local row goes at once, so getGroupDetails below already returns the shorter
                // list.
                db.delete("groupdetails", selection, selectionArgs);
                dbHelper.close();

                // Book 0 becomes current, so the index stays in range.
                storePreference.setCashBookPosition(0);
                alertDialogForDelete.cancel();
                // The title and entries are reloaded for book 0 before the list dialog reopens. The
                // local entries are cleared first, as on switching, so they are always reloaded.
                showCashBookName(getGroupDetails());
                CashInOutReaderDbHelper entriesHelper = new CashInOutReaderDbHelper(MainActivity.this);
                entriesHelper.getWritableDatabase().delete("counterinout", null, null);
                entriesHelper.close();
                getCashInOutDetailsFromFirebase();
                showYourCashbooks();
            }
        });

        alertDialogForDelete.show();
    }

    /**
     * Builds every handler before any data is shown, then either starts the Firebase books sync or
     * draws straight from the local tables, and finally checks for updates and records this
     * build's version. search_text must be found before the first redraw, because every redraw
     * reads its text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Created first, because every handler and the first load below read the sort order,
        // filters, tag positions and book position from it.
        storePreference = new StorePreference(getApplicationContext());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Each screen and button logs a select-content event through initialFirebaseAnalytics
        // under its own label.
        initialFirebaseAnalytics("MainActivity");

        recycler_view = findViewById(R.id.recycler_view);
        no_data_found = findViewById(R.id.no_data_found);

        total_lay = findViewById(R.id.total_lay);
        cash_in = findViewById(R.id.cash_in);
        total_value = findViewById(R.id.total_value);
        cash_out = findViewById(R.id.cash_out);

        progress_bar = findViewById(R.id.progress_bar);

        which_book = findViewById(R.id.which_book);
        which_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showYourCashbooks();
            }
        });

        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);
        // A pull redraws from the local table only and reads nothing from Firebase;
        // setRecyclerViewData hides the progress bar again and stops the refresh indicator.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initialFirebaseAnalytics("MainActivity-SwipeRefreshLayout");
                progress_bar.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.GONE);
                no_data_found.setVisibility(View.GONE);

                if (!search_text.getText().toString().equals(null) && !search_text.getText().toString().equals("")) setRecyclerViewData(getSearchCashInOutDetails(search_text.getText().toString()));
                else setRecyclerViewData(getCashInOutDetails());
            }
        });

        // The stored boolean means ascending when true, so the matching radio button starts
        // checked; nothing is saved until apply is pressed.
        sorting_icon = findViewById(R.id.sorting_icon);
        sorting_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialFirebaseAnalytics("MainActivity-SortingButton");
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.sorting_alert_dialog, null);
                builder.setView(dialogView);

                final AlertDialog alertDialog = builder.create();
                RadioGroup sorting_lay = dialogView.findViewById(R.id.sorting_lay);
                final RadioButton ascending_radio_button = dialogView.findViewById(R.id.ascending_radio_button);
                final RadioButton descending_radio_button = dialogView.findViewById(R.id.descending_radio_button);
                final AppCompatButton apply_button = dialogView.findViewById(R.id.apply_button);

                if (storePreference.getSortingOrder()) {
                    ascending_radio_button.setChecked(true);
                } else {
                    descending_radio_button.setChecked(true);
                }

                sorting_lay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        if (checkedId == R.id.ascending_radio_button) {
                            ascending_radio_button.setChecked(true);
                        } else {
                            descending_radio_button.setChecked(true);
                        }
                    }
                });

                apply_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // true saves oldest-first order and false newest-first; both list queries
                        // apply it in their final sort.
                        if (ascending_radio_button.isChecked()) storePreference.setSortingOrder(true);
                        else storePreference.setSortingOrder(false);
                        alertDialog.cancel();
                        if (!search_text.getText().toString().equals(null) && !search_text.getText().toString().equals("")) setRecyclerViewData(getSearchCashInOutDetails(search_text.getText().toString()));
                        else setRecyclerViewData(getCashInOutDetails());
                    }
                });
                alertDialog.show();
            }
        });

        display_icon = findViewById(R.id.display_icon);
        display_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialFirebaseAnalytics("MainActivity-ProfileButton");
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivityForResult(intent, 100);
            }
        });

        filter_icon = findViewById(R.id.filter_icon);
        // The dialog starts on the stored type filter (0 all, 1 cash in, 2 cash out) and date
        // range (0 all time, 1 today, 2 yesterday, 3 last seven days). A stored date value other
        // than 0, 1 or 2 checks last seven days, and a type value other than 0 or 1 checks cash
        // out.
        filter_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialFirebaseAnalytics("MainActivity-FilterButton");
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.filter_alert_dialog, null);
                builder.setView(dialogView);

                final AlertDialog alertDialog = builder.create();
                RadioGroup filter_in_out_lay = dialogView.findViewById(R.id.filter_in_out_lay);
                final RadioButton all_radio_button = dialogView.findViewById(R.id.all_radio_button);
                final RadioButton cash_in_radio_button = dialogView.findViewById(R.id.cash_in_radio_button);
                final RadioButton cash_out_radio_button = dialogView.findViewById(R.id.cash_out_radio_button);

                RadioGroup date_range_group = dialogView.findViewById(R.id.date_range_group);
                final RadioButton alltime_radio_button = dialogView.findViewById(R.id.alltime_radio_button);
                final RadioButton today_radio_button = dialogView.findViewById(R.id.today_radio_button);
                final RadioButton yesterday_radio_button = dialogView.findViewById(R.id.yesterday_radio_button);
                final RadioButton last_seven_days_radio_button = dialogView.findViewById(R.id.last_seven_days_radio_button);
                final AppCompatButton apply_button = dialogView.findViewById(R.id.apply_button);

                if (storePreference.getDate() == 0) alltime_radio_button.setChecked(true);
                else if (storePreference.getDate() == 1) today_radio_button.setChecked(true);
                else if (storePreference.getDate() == 2) yesterday_radio_button.setChecked(true);
                else last_seven_days_radio_button.setChecked(true);

                date_range_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        if (checkedId == R.id.alltime_radio_button) {
                            alltime_radio_button.setChecked(true);
                        } else if (checkedId == R.id.today_radio_button) {
                            today_radio_button.setChecked(true);
                        } else if (checkedId == R.id.yesterday_radio_button) {
                            yesterday_radio_button.setChecked(true);
                        } else {
                            last_seven_days_radio_button.setChecked(true);
                        }
                    }
                });

                if (storePreference.getFilter() == 0) all_radio_button.setChecked(true);
                else if (storePreference.getFilter() == 1) cash_in_radio_button.setChecked(true);
                else cash_out_radio_button.setChecked(true);

                filter_in_out_lay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        if (checkedId == R.id.all_radio_button) {
                            all_radio_button.setChecked(true);
                        } else if (checkedId == R.id.cash_in_radio_button) {
                            cash_in_radio_button.setChecked(true);
                        } else {
                            cash_out_radio_button.setChecked(true);
                        }
                    }
                });

                apply_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The codes saved here are the ones getCashInOutDetails and
                        // getSearchCashInOutDetails branch on; the final else in each chain saves
                        // 2 for the type and 3 for the date range.
                        if (all_radio_button.isChecked()) storePreference.setFilter(0);
                        else if (cash_in_radio_button.isChecked()) storePreference.setFilter(1);
                        else storePreference.setFilter(2);

                        if (alltime_radio_button.isChecked()) storePreference.setDate(0);
                        else if (today_radio_button.isChecked()) storePreference.setDate(1);
                        else if (yesterday_radio_button.isChecked()) storePreference.setDate(2);
                        else storePreference.setDate(3);

                        alertDialog.cancel();
                        if (!search_text.getText().toString().equals(null) && !search_text.getText().toString().equals("")) setRecyclerViewData(getSearchCashInOutDetails(search_text.getText().toString()));
                        else setRecyclerViewData(getCashInOutDetails());
                    }
                });
                alertDialog.show();
            }
        });

        search_text = findViewById(R.id.search_text);
        // Every edit queries the local table again, so clearing the field brings back the full
        // list, still limited by the current type and date filters. Search never reads Firebase.
        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().equals(null) && !editable.toString().equals("")) setRecyclerViewData(getSearchCashInOutDetails(editable.toString()));
                else setRecyclerViewData(getCashInOutDetails());
            }
        });

        cash_in_lay = findViewById(R.id.cash_in_lay);
        // Opens the cash in dialog with twelve income tags in a horizontal list, adapter mode 0.
        // The save reads the tag at the stored in-tag position when the button is pressed, so that
        // position and this list must keep the same indexes.
        cash_in_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialFirebaseAnalytics("MainActivity-CashInButton");
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.cash_in_alert_dialog, null);
                builder.setView(dialogView);

                final AlertDialog alertDialog = builder.create();
                final AppCompatEditText givers_name = dialogView.findViewById(R.id.givers_name), amount_value = dialogView.findViewById(R.id.amount_value), notes_or_remark = dialogView.findViewById(R.id.notes_or_remark);
                final AppCompatButton cash_in_button = dialogView.findViewById(R.id.cash_in_button);
                RadioGroup payment_mode_group = dialogView.findViewById(R.id.payment_mode_group);
                final RadioButton cash_radio_button = dialogView.findViewById(R.id.cash_radio_button);
                final RadioButton cheque_radio_button = dialogView.findViewById(R.id.cheque_radio_button);
                final RadioButton card_radio_button = dialogView.findViewById(R.id.card_radio_button);

                final ArrayList<String> tagsArrayList = new ArrayList<>();
                tagsArrayList.add("Opening Balance");
                tagsArrayList.add("Investment");
                tagsArrayList.add("Capital");
                tagsArrayList.add("Sales");
                tagsArrayList.add("Salary");
                tagsArrayList.add("Wages");
                tagsArrayList.add("Commission Received");
                tagsArrayList.add("Interest Received");
                tagsArrayList.add("Service");
                tagsArrayList.add("Profit Income");
                tagsArrayList.add("Rental Income");
                tagsArrayList.add("Others");

                final RecyclerView tags_recyclerview = dialogView.findViewById(R.id.tags_recyclerview);
                final TagsAdapter tagsAdapter = new TagsAdapter(MainActivity.this, tagsArrayList, 0);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
                tags_recyclerview.setLayoutManager(linearLayoutManager);
                // Scrolling to the stored in-tag position brings the last chosen tag into view,
                // the same position the save reads.
                tags_recyclerview.scrollToPosition(storePreference.getInTagsPosition());
                tags_recyclerview.setAdapter(tagsAdapter);

                // Cash is checked each time the dialog opens; the payment mode is not remembered
                // between entries.
                cash_radio_button.setChecked(true);
                cheque_radio_button.setChecked(false);
                card_radio_button.setChecked(false);
                payment_mode_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        if (checkedId == R.id.cash_radio_button) {
                            cash_radio_button.setChecked(true);
                        } else if (checkedId == R.id.cheque_radio_button) {
                            cheque_radio_button.setChecked(true);
                        } else {
                            card_radio_button.setChecked(true);
                        }
                    }
                });

                cash_in_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Name, amount and note are all required; each empty one is marked, and
                        // nothing is saved until all three have text.
                        if (givers_name.getText().toString().equals("") || amount_value.getText().toString().equals("") || notes_or_remark.getText().toString().equals("")) {
                            if (givers_name.getText().toString().equals("")) givers_name.setError("Required");
                            if (amount_value.getText().toString().equals("")) amount_value.setError("Required");
                            if (notes_or_remark.getText().toString().equals("")) notes_or_remark.setError("Required");
                        } else {
                            // The timestamp uses the same day-first pattern that the date filters
                            // match on by substring and that the list comparators parse.
                            final String dateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                            // push().getKey() only makes a new unique key on the device; nothing
                            // is written until setValue. The same key becomes the Firebase child
                            // name, the Id field and the local row's id, so the entry has one id
                            // everywhere.
                            String idValue = FirebaseDatabase.getInstance().getReference("OrderBookDetails").child(GoogleSignIn.getLastSignedInAccount(MainActivity.this).getEmail().replace(".", "***")).child(getGroupDetails().get(storePreference.getCashBookPosition()).COLUMN_NAME_ID).push().getKey();
                            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("OrderBookDetails").child(GoogleSignIn.getLastSignedInAccount(MainActivity.this).getEmail().replace(".", "***")).child(getGroupDetails().get(storePreference.getCashBookPosition()).COLUMN_NAME_ID).child(idValue);
                            Map<String, Object> enterCashDetails = new HashMap<>();
                            enterCashDetails.put("Name", getValueOrPlaceholder(givers_name));
                            enterCashDetails.put("Id", idValue);
                            // positive marks cash in. The cash in filter selects rows whose type
                            // is exactly positive, while getTotalCashInOutValue counts every type
                            // other than negative as cash in.
                            enterCashDetails.put("CashType", "positive");
                            enterCashDetails.put("Amount", getValueOrPlaceholder(amount_value));
                            enterCashDetails.put("Note", getValueOrPlaceholder(notes_or_remark));
                            enterCashDetails.put("DateTime", dateTime);
                            enterCashDetails.put("CreatorEmail", GoogleSignIn.getLastSignedInAccount(MainActivity.this).getEmail());
                            enterCashDetails.put("CreatorName", GoogleSignIn.getLastSignedInAccount(MainActivity.this).getDisplayName());
                            // The tag comes from the stored in-tag position indexing the
                            // twelve-item list above, so that position must stay below twelve for
                            // get to succeed.
                            enterCashDetails.put("Tag", tagsArrayList.get(storePreference.getInTagsPosition()).toString());
                            if (cash_radio_button.isChecked()) enterCashDetails.put("PaymentMode", "Cash");
                            else if (cheque_radio_button.isChecked()) enterCashDetails.put("PaymentMode", "Cheque");
                            else enterCashDetails.put("PaymentMode", "Card");
                            // The local row is inserted right after without waiting for this
                            // write, so the new entry appears at once; the callbacks do nothing
                            // with the result.
                            databaseReference.setValue(enterCashDetails).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                }
                            });

                            CashInOutReaderDbHelper dbHelper = new CashInOutReaderDbHelper(MainActivity.this);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("id", idValue);
                            values.put("datetime", dateTime);
                            values.put("cashtype", "positive");
                            values.put("payeename", getValueOrPlaceholder(givers_name));
                            values.put("amount", getValueOrPlaceholder(amount_value));
                            values.put("note", getValueOrPlaceholder(notes_or_remark));
                            values.put("creatoremail", GoogleSignIn.getLastSignedInAccount(MainActivity.this).getEmail());
                            values.put("creatorname", GoogleSignIn.getLastSignedInAccount(MainActivity.this).getDisplayName());
                            values.put("tag", tagsArrayList.get(storePreference.getInTagsPosition()).toString());
                            if (cash_radio_button.isChecked()) values.put("paymentmode", "Cash");
                            else if (cheque_radio_button.isChecked()) values.put("paymentmode", "Cheque");
                            else values.put("paymentmode", "Card");
                            // The row carries the same fields as the Firebase map under lower-case
                            // column names, with Name stored as payeename.
                            db.insert("counterinout", null, values);
                            dbHelper.close();

                            // The redraw keeps the current search text and filters, so a new entry
                            // that fails them is saved but not listed.
                            if (!search_text.getText().toString().equals(null) && !search_text.getText().toString().equals("")) setRecyclerViewData(getSearchCashInOutDetails(search_text.getText().toString()));
                            else setRecyclerViewData(getCashInOutDetails());

                            alertDialog.cancel();
                        }
                    }
                });
                alertDialog.show();
            }
        });

        // Same flow as cash in, with cash type negative, twenty-one expense tags in adapter mode
        // 1, and the tag taken from the stored out-tag position, which keeps its own index apart
        // from the in-tag one.
        cash_out_lay = findViewById(R.id.cash_out_lay);
        cash_out_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialFirebaseAnalytics("MainActivity-CashOutButton");
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.cash_out_alert_dialog, null);
                builder.setView(dialogView);

                final AlertDialog alertDialog = builder.create();
                final AppCompatEditText receivers_name = dialogView.findViewById(R.id.receivers_name), amount_value = dialogView.findViewById(R.id.amount_value), notes_or_remark = dialogView.findViewById(R.id.notes_or_remark);
                final AppCompatButton cash_out_button = dialogView.findViewById(R.id.cash_out_button);
                RadioGroup payment_mode_group = dialogView.findViewById(R.id.payment_mode_group);
                final RadioButton cash_radio_button = dialogView.findViewById(R.id.cash_radio_button);
                final RadioButton cheque_radio_button = dialogView.findViewById(R.id.cheque_radio_button);
                final RadioButton card_radio_button = dialogView.findViewById(R.id.card_radio_button);

                final ArrayList<String> tagsArrayList = new ArrayList<>();
                tagsArrayList.add("General Expenses");
                tagsArrayList.add("Purchases");
                tagsArrayList.add("Fuel");
                tagsArrayList.add("Health");
                tagsArrayList.add("Food");
                tagsArrayList.add("Entertainment");
                tagsArrayList.add("Travel");
                tagsArrayList.add("Salary");
                tagsArrayList.add("Wages");
                tagsArrayList.add("Commission Paid");
                tagsArrayList.add("Interest Paid");
                tagsArrayList.add("Shopping");
                tagsArrayList.add("Home Appliances");
                tagsArrayList.add("Telephone & Internet");
                tagsArrayList.add("Electricity");
                tagsArrayList.add("Stationery");
                tagsArrayList.add("Administrative Expenses");
                tagsArrayList.add("Machinery");
                tagsArrayList.add("Advertisements");
                tagsArrayList.add("Repair & Maintenance");
                tagsArrayList.add("Others");

                final RecyclerView tags_recyclerview = dialogView.findViewById(R.id.tags_recyclerview);
                final TagsAdapter tagsAdapter = new TagsAdapter(MainActivity.this, tagsArrayList, 1);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
                tags_recyclerview.setLayoutManager(linearLayoutManager);
                // Scrolls to the stored out-tag position, the same index the save reads from this
                // list.
                tags_recyclerview.scrollToPosition(storePreference.getOutTagsPosition());
                tags_recyclerview.setAdapter(tagsAdapter);

                cash_radio_button.setChecked(true);
                cheque_radio_button.setChecked(false);
                card_radio_button.setChecked(false);
                payment_mode_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        if (checkedId == R.id.cash_radio_button) {
                            cash_radio_button.setChecked(true);
                        } else if (checkedId == R.id.cheque_radio_button) {
                            cheque_radio_button.setChecked(true);
                        } else {
                            card_radio_button.setChecked(true);
                        }
                    }
                });

                cash_out_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same three required fields as the cash in dialog, each marked when
                        // empty.
                        if (receivers_name.getText().toString().equals("") || amount_value.getText().toString().equals("") || notes_or_remark.getText().toString().equals("")) {
                            if (receivers_name.getText().toString().equals("")) receivers_name.setError("Required");
                            if (amount_value.getText().toString().equals("")) amount_value.setError("Required");
                            if (notes_or_remark.getText().toString().equals("")) notes_or_remark.setError("Required");
                        } else {
                            final String dateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                            // The entry goes under the current book's node, the node the entries
                            // listener watches.
                            String idValue = FirebaseDatabase.getInstance().getReference("OrderBookDetails").child(GoogleSignIn.getLastSignedInAccount(MainActivity.this).getEmail().replace(".", "***")).child(getGroupDetails().get(storePreference.getCashBookPosition()).COLUMN_NAME_ID).push().getKey();
                            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("OrderBookDetails").child(GoogleSignIn.getLastSignedInAccount(MainActivity.this).getEmail().replace(".", "***")).child(getGroupDetails().get(storePreference.getCashBookPosition()).COLUMN_NAME_ID).child(idValue);
                            Map<String, Object> enterCashDetails = new HashMap<>();
                            enterCashDetails.put("Name", getValueOrPlaceholder(receivers_name));
                            enterCashDetails.put("Id", idValue);
                            // negative is the only cash type the totals count as cash out and the
                            // one the cash out filter selects.
                            enterCashDetails.put("CashType", "negative");
                            enterCashDetails.put("Amount", getValueOrPlaceholder(amount_value));
                            enterCashDetails.put("Note", getValueOrPlaceholder(notes_or_remark));
                            enterCashDetails.put("DateTime", dateTime);
                            enterCashDetails.put("CreatorEmail", GoogleSignIn.getLastSignedInAccount(MainActivity.this).getEmail());
                            enterCashDetails.put("CreatorName", GoogleSignIn.getLastSignedInAccount(MainActivity.this).getDisplayName());
                            // The out-tag position indexes the twenty-one-item list above, so it
                            // must stay below twenty-one.
                            enterCashDetails.put("Tag", tagsArrayList.get(storePreference.getOutTagsPosition()).toString());
                            if (cash_radio_button.isChecked()) enterCashDetails.put("PaymentMode", "Cash");
                            else if (cheque_radio_button.isChecked()) enterCashDetails.put("PaymentMode", "Cheque");
                            else enterCashDetails.put("PaymentMode", "Card");
                            databaseReference.setValue(enterCashDetails).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                }
                            });

                            CashInOutReaderDbHelper dbHelper = new CashInOutReaderDbHelper(MainActivity.this);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("id", idValue);
                            values.put("datetime", dateTime);
                            values.put("cashtype", "negative");
                            values.put("payeename", getValueOrPlaceholder(receivers_name));
                            values.put("amount", getValueOrPlaceholder(amount_value));
                            values.put("note", getValueOrPlaceholder(notes_or_remark));
                            values.put("creatoremail", GoogleSignIn.getLastSignedInAccount(MainActivity.this).getEmail());
                            values.put("creatorname", GoogleSignIn.getLastSignedInAccount(MainActivity.this).getDisplayName());
                            values.put("tag", tagsArrayList.get(storePreference.getOutTagsPosition()).toString());
                            if (cash_radio_button.isChecked()) values.put("paymentmode", "Cash");
                            else if (cheque_radio_button.isChecked()) values.put("paymentmode", "Cheque");
                            else values.put("paymentmode", "Card");
                            db.insert("counterinout", null, values);
                            dbHelper.close();

                            if (!search_text.getText().toString().equals(null) && !search_text.getText().toString().equals("")) setRecyclerViewData(getSearchCashInOutDetails(search_text.getText().toString()));
                            else setRecyclerViewData(getCashInOutDetails());

                            alertDialog.cancel();
                        }
                    }
                });
                alertDialog.show();
            }
        });

        // The bar stays visible until setRecyclerViewData or the entries listener hides it.
        progress_bar.setVisibility(View.VISIBLE);

        // When the stored flag is set, the default currency dialog opens, the flag is cleared, and
        // the books listener is attached, which goes on to load the current book's entries.
        // Otherwise the screen is drawn from the local tables as they are, and no books or entries
        // listener is attached here.
        if (storePreference.getDefaultCurrencyAlertDialog()) {
            showDefaultCurrencyAlertDialog();
            storePreference.setDefaultCurrencyAlertDialog(false);
            getCashInOutGroupDetails();
        } else {
            if (!search_text.getText().toString().equals(null) && !search_text.getText().toString().equals("")) setRecyclerViewData(getSearchCashInOutDetails(search_text.getText().toString()));
            else setRecyclerViewData(getCashInOutDetails());
        }

        // showCashBookName needs a non-empty list and an in-range position, so it is skipped while
        // the local book table is still empty.
        if (getGroupDetails().size() != 0) showCashBookName(getGroupDetails());

        // Both run on every creation of the screen: showUpdateAlert attaches a listener to the
        // Updates node, and storeVersionCode overwrites this account's version record.
        showUpdateAlert();
        storeVersionCode();
    }

    /**
     * Overwrites the account's node under Versions with this build's version code and name, the
     * current time, and the messaging token when one is available. setValue replaces the whole
     * node, so a record written without a token drops an earlier TokenId.
     */
    private void storeVersionCode() {
        String version = String.valueOf(BuildConfig.VERSION_CODE);
        String versionName = BuildConfig.VERSION_NAME;
        // Firebase keys cannot contain '.', so the e-mail is stored with "***" in its place
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Versions").child(GoogleSignIn.getLastSignedInAccount(this).getEmail().replace(".", "***"));
        Map<String, Object> versionDetails = new HashMap<>();
        versionDetails.put("VersionCode", version);
        versionDetails.put("VersionName", versionName);

        String dateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
        versionDetails.put("DateTime", dateTime);
        // getToken returns null until a token exists, and the TokenId key is then left out.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if (refreshedToken != null) versionDetails.put("TokenId", refreshedToken);

        databaseReference.setValue(versionDetails).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    /**
     * Listens on the Updates node and, for each value received, shows an update dialog when
     * update_flag says yes and the advertised version differs from this build. Each later change
     * to the node runs the same check again.
     */
    private void showUpdateAlert() {
        FirebaseDatabase.getInstance().getReference("Updates").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    Gson gson = new Gson();
                    // The snapshot value goes through Gson into a JSONObject; a missing key makes
                    // get throw, and the outer catch then ends the handler without showing a
                    // dialog.
                    final JSONObject jsonObject = new JSONObject(gson.toJson(dataSnapshot.getValue()));
                    if (jsonObject.get("update_flag").toString().equalsIgnoreCase("yes")) {
                        // The dialog appears only when the server's update_version differs,
                        // ignoring case, from this build's version name.
                        if (!BuildConfig.VERSION_NAME.equalsIgnoreCase(jsonObject.get("update_version").toString())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            View dialogView = getLayoutInflater().inflate(R.layout.confirm_alert_dialog, null);
                            builder.setView(dialogView);
                            final AlertDialog alertDialog = builder.create();
                            final AppCompatTextView message = dialogView.findViewById(R.id.message);
                            // Each *** in update_msg becomes a line break in the shown message.
                            message.setText(jsonObject.get("update_msg").toString().replace("***", "\n"));
                            final RelativeLayout yes_lay = dialogView.findViewById(R.id.yes_lay);
                            final RelativeLayout no_lay = dialogView.findViewById(R.id.no_lay);
                            final AppCompatTextView no_button = dialogView.findViewById(R.id.no_button);
                            final AppCompatTextView yes_button = dialogView.findViewById(R.id.yes_button);
                            final LinearLayout okay_lay = dialogView.findViewById(R.id.okay_lay);
                            final LinearLayout yes_no_lay = dialogView.findViewById(R.id.yes_no_lay);
                            yes_button.setText(getResources().getString(R.string.okay));
                            no_button.setText(getResources().getString(R.string.skip));

                            // A forced update cannot be cancelled and shows only the okay button,
                            // which opens the link without closing the dialog, so the dialog stays
                            // on screen.
                            if (jsonObject.get("update_forced").toString().equalsIgnoreCase("yes")) {
                                alertDialog.setCancelable(false);
                                okay_lay.setVisibility(View.VISIBLE);
                                yes_no_lay.setVisibility(View.GONE);
                                okay_lay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The store listing for this package is the fallback
                                        // address, used when update_link is absent.
                                        String url = "https://play.google.com/store/apps/details?id=" + getPackageName().toString();
                                        try {
                                            url = jsonObject.get("update_link").toString();
                                        } catch (JSONException e) {
                                        }
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        // The address opens in whatever app handles ACTION_VIEW
                                        // for it.
                                        startActivity(i);
                                    }
                                });
                            } else {
                                // An optional update can be dismissed with skip or by cancelling,
                                // while okay opens the link.
                                alertDialog.setCancelable(true);
                                okay_lay.setVisibility(View.GONE);
                                yes_no_lay.setVisibility(View.VISIBLE);
                                yes_lay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String url = "https://play.google.com/store/apps/details?id=" + getPackageName().toString();
                                        try {
                                            url = jsonObject.get("update_link").toString();
                                        } catch (JSONException e) {
                                        }
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(i);
                                    }
                                });
                                no_lay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.cancel();
                                    }
                                });
                            }

                            alertDialog.show();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Opens the currency list with DefaultCurrencyAdapter. The dialog is kept in
     * alertDialogDefaultCurrency so OnDefaultCurrencyRecyclerviewClickListener can close it and
     * redraw the totals with the stored currency.
     */
    private void showDefaultCurrencyAlertDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.default_currency_alert_dialog, null);
        builder.setView(dialogView);
        alertDialogDefaultCurrency = builder.create();

        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);
        DefaultCurrencyAdapter defaultCurrencyAdapter = new DefaultCurrencyAdapter(MainActivity.this, new OnDefaultCurrencyRecyclerviewClickListener());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MainActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        defaultCurrencyAdapter.setHasStableIds(true);
        recyclerView.setAdapter(defaultCurrencyAdapter);
        defaultCurrencyAdapter.notifyDataSetChanged();

        alertDialogDefaultCurrency.show();
    }

    /**
     * Precondition: the list is non-empty and the stored cash book position is below its size,
     * since get throws IndexOutOfBoundsException otherwise. Callers pass a fresh getGroupDetails
     * list so the position indexes the same name order.
     */
    private void showCashBookName(ArrayList<GroupDetails> groupDetailsArrayList) {
        which_book.setText(groupDetailsArrayList.get(storePreference.getCashBookPosition()).getCOLUMN_NAME_GROUP_NAME().toString());
    }

    /**
     * Attaches the books listener under Groups for the signed-in account. On each value it
     * rebuilds the local book table from the snapshot, creates a default book when the account has
     * none, then shows the current book's name and starts loading its entries.
     */
    private void getCashInOutGroupDetails() {
        // getLastSignedInAccount returns null when no Google account is signed in, so this and
        // every other Firebase path in the screen assume an account is present.
        groupsReference = FirebaseDatabase.getInstance().getReference("Groups").child(GoogleSignIn.getLastSignedInAccount(this).getEmail().replace(".", "***"));
        groupsListener = groupsReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    GroupReaderDbHelper dbHelper = new GroupReaderDbHelper(MainActivity.this);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // All rows are cleared first so books removed elsewhere also leave the local
                    // table.
                    db.delete("groupdetails", null, null);
                    if (dataSnapshot.getValue() == null) {
                        // No value at all means the account has no books yet. The new book is
                        // pushed under this same node, so the listener runs again and the next
                        // pass copies it from the snapshot.
                        createNewCashBookAndStoreToFirebaseAndSQLite("Cash Book");
                    } else {
                        // One row is inserted per child, so the table ends with one row per book
                        // node.
                        for (DataSnapshot data : dataSnapshot.getChildren()) {
                            Gson gson = new Gson();
                            final JSONObject jsonObject = new JSONObject(gson.toJson(data.getValue()));

                            ContentValues values = new ContentValues();
                            // Firebase keys Id, DateTime, GroupName, CreatorEmail and CreatorName
                            // map to local columns, with GroupName going into payeename; a child
                            // missing any of them makes getString throw, and the catch below ends
                            // the pass.
                            values.put("id", jsonObject.getString("Id").toString());
                            values.put("datetime", jsonObject.getString("DateTime").toString());
                            values.put("payeename", jsonObject.getString("GroupName").toString());
                            values.put("creatoremail", jsonObject.getString("CreatorEmail").toString());
                            values.put("creatorname", jsonObject.getString("CreatorName").toString());
                            db.insert("groupdetails", null, values);
                        }
                    }
                    dbHelper.close();

                    // The entry list is hidden behind the progress bar while
                    // getCashInOutDetailsFromFirebase attaches the listener for the current book.
                    showCashBookName(getGroupDetails());
                    recycler_view.setVisibility(View.GONE);
                    no_data_found.setVisibility(View.GONE);
                    progress_bar.setVisibility(View.VISIBLE);
                    getCashInOutDetailsFromFirebase();
                } catch (Exception e) {

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Rows are ordered by "payeename", the column that holds the book name, so every cash book
     * position kept in preferences is an index into this name-sorted list. Adding or renaming a
     * book looks the current position up again. The method returns an empty list when the table
     * has no rows.
     */
    private ArrayList<GroupDetails> getGroupDetails() {
        GroupReaderDbHelper dbHelper = new GroupReaderDbHelper(MainActivity.this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sortOrder = "payeename ASC";
        Cursor cursor = db.query("groupdetails", null, null, null, null, null, sortOrder);
        ArrayList<GroupDetails> groupDetailsArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            GroupDetails groupDetails = new GroupDetails();
            groupDetails.setCOLUMN_NAME_ID(cursor.getString(cursor.getColumnIndex("id")));
            groupDetails.setCOLUMN_NAME_DATE_TIME(cursor.getString(cursor.getColumnIndex("datetime")));
            groupDetails.setCOLUMN_NAME_GROUP_NAME(cursor.getString(cursor.getColumnIndex("payeename")));
            groupDetails.setCOLUMN_NAME_CREATOR_EMAIL(cursor.getString(cursor.getColumnIndex("creatoremail")));
            groupDetails.setCOLUMN_NAME_CREATOR_NAME(cursor.getString(cursor.getColumnIndex("creatorname")));
            groupDetailsArrayList.add(groupDetails);
        }
        cursor.close();
        dbHelper.close();
        return groupDetailsArrayList;
    }

    public boolean isNetworkAvailable(Activity context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;
            else {
                NetworkInfo[] netInfo = cm.getAllNetworkInfo();
                if (netInfo != null) {
                    for (int i = 0; i < netInfo.length; i++) {
                        if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                } else return false;
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Logs one SELECT_CONTENT event with the same label as item id, item name and content type.
     */
    private void initialFirebaseAnalytics(String firebaseAnalyticsName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, firebaseAnalyticsName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, firebaseAnalyticsName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, firebaseAnalyticsName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Returns a single hyphen for empty text, the amount value that getTotalCashInOutValue skips
     * when summing.
     */
    private String getValueOrPlaceholder(AppCompatEditText value) {
        if (value.getText().toString().equals("") || value.getText().toString().equals(null)) return "-";
        else return value.getText().toString();
    }

    /**
     * Draws a list and its totals. A non-empty list shows the totals bar computed from that list
     * alone; an empty one shows the no-data view and hides the totals. In both cases the refresh
     * indicator stops and a new adapter replaces the old one. Every caller here passes a list
     * built in this class, never null, and the adapter setup reads its size unconditionally.
     */
    private void setRecyclerViewData(ArrayList<CashInOutDetails> arrayList) {
        if (arrayList != null && arrayList.size() != 0) {
            no_data_found.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            total_lay.setVisibility(View.VISIBLE);
            total_value.setVisibility(View.VISIBLE);
            // Totals cover only the rows passed in, so with the cash in filter set the cash out
            // total reads 0, and a search totals only its matches.
            getTotalCashInOutValue(arrayList);
            // Format code 0 uses the first pattern and any other code the second. In either
            // pattern the fraction keeps at most two digits and drops trailing zeros, so a total
            // of 1200.0 prints as 1,200.
            if (storePreference.getCurrencyValueFormat() == 0) {
                cash_in.setText("Total Cash In \n " + storePreference.getDefaultCurrency() + new DecimalFormat("##,##,###.##").format(cashIn) + "/-");
                cash_out.setText("Total Cash Out \n " + storePreference.getDefaultCurrency() + new DecimalFormat("##,##,###.##").format(cashOut) + "/-");
            } else {
                cash_in.setText("Total Cash In \n " + storePreference.getDefaultCurrency() + new DecimalFormat("###,###,###.##").format(cashIn) + "/-");
                cash_out.setText("Total Cash Out \n " + storePreference.getDefaultCurrency() + new DecimalFormat("###,###,###.##").format(cashOut) + "/-");
            }
            // Example: equal totals print plus 0 on the neutral background; cashIn 1200 with
            // cashOut 450 prints plus 750 on the enabled background; cashIn 300 with cashOut 500
            // prints minus 200 on the negative background. The difference is always larger minus
            // smaller, so the formatted number itself is never negative.
            if (cashIn.equals(cashOut)) {
                if (storePreference.getCurrencyValueFormat() == 0) {
                    total_value.setText("Cash In Hand \n + " + storePreference.getDefaultCurrency() + new DecimalFormat("##,##,###.##").format(cashIn - cashOut) + "/-");
                } else {
                    total_value.setText("Cash In Hand \n + " + storePreference.getDefaultCurrency() + new DecimalFormat("###,###,###.##").format(cashIn - cashOut) + "/-");
                }
                total_value.setBackgroundResource(R.drawable.total_lay_background);
            } else if (cashIn > cashOut) {
                if (storePreference.getCurrencyValueFormat() == 0) {
                    total_value.setText("Cash In Hand \n + " + storePreference.getDefaultCurrency() + new DecimalFormat("##,##,###.##").format(cashIn - cashOut) + "/-");
                } else {
                    total_value.setText("Cash In Hand \n + " + storePreference.getDefaultCurrency() + new DecimalFormat("###,###,###.##").format(cashIn - cashOut) + "/-");
                }
                total_value.setBackgroundResource(R.drawable.enabled_button_background);
            } else {
                if (storePreference.getCurrencyValueFormat() == 0) {
                    total_value.setText("Cash In Hand \n - " + storePreference.getDefaultCurrency() + new DecimalFormat("##,##,###.##").format(cashOut - cashIn) + "/-");
                } else {
                    total_value.setText("Cash In Hand \n - " + storePreference.getDefaultCurrency() + new DecimalFormat("###,###,###.##").format(cashOut - cashIn) + "/-");
                }
                total_value.setBackgroundResource(R.drawable.negative_button_background);
            }
        } else {
            progress_bar.setVisibility(View.GONE);
            no_data_found.setVisibility(View.VISIBLE);
            total_lay.setVisibility(View.GONE);
            total_value.setVisibility(View.GONE);
        }
        if (swipe_refresh_layout.isRefreshing()) swipe_refresh_layout.setRefreshing(false);
        recycler_view.setVisibility(View.VISIBLE);
        // A new adapter is built on each redraw, and the view cache is sized to the whole list so
        // every row's view is kept.
        cashInOutAdapter = new CashInOutAdapter(MainActivity.this, arrayList, new OnRecyclerviewClickListener());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MainActivity.this);
        recycler_view.setLayoutManager(mLayoutManager);
        cashInOutAdapter.setHasStableIds(true);
        recycler_view.setAdapter(cashInOutAdapter);
        recycler_view.setItemViewCacheSize(arrayList.size());
        cashInOutAdapter.notifyDataSetChanged();
    }

    /**
     * Rows with cash type "negative" count as cash out; every other cash type counts as cash in.
     * An amount of "-", the placeholder for an empty one, counts as 0. For example, entries of
     * +500, +700 and -450 give cashIn 1200 and cashOut 450.
     */
    private void getTotalCashInOutValue(ArrayList<CashInOutDetails> arrayList) {
        // Both totals restart at zero, so they describe only the list of this call.
        cashOut = 0.0;
        cashIn = 0.0;
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getCOLUMN_NAME_AMOUNT().equals("-")) continue;
            if (arrayList.get(i).getCOLUMN_NAME_CASH_TYPE().equals("negative")) {
                cashOut = cashOut + Double.parseDouble(arrayList.get(i).getCOLUMN_NAME_AMOUNT());
            } else {
                cashIn = cashIn + Double.parseDouble(arrayList.get(i).getCOLUMN_NAME_AMOUNT());
            }
        }
    }

    /**
     * Loads the current book's entries: it clamps the stored book position, moves the entries
     * listener to that book's node, and refills the local table when the remote entry count
     * differs from the local one. It needs at least one row in the book table, because the book id
     * is read at the stored position.
     */
    private void getCashInOutDetailsFromFirebase() {
        // Example: with three books and a stored position of 3 left from a longer list, the
        // position drops to 0 before the book id is read.
        if (storePreference.getCashBookPosition() >= getGroupDetails().size()) storePreference.setCashBookPosition(0);
        if (entriesListener != null) entriesReference.removeEventListener(entriesListener);
        // Entries live under OrderBookDetails, then the account key, then the book id.
        entriesReference = FirebaseDatabase.getInstance().getReference("OrderBookDetails").child(GoogleSignIn.getLastSignedInAccount(this).getEmail().replace(".", "***")).child(getGroupDetails().get(storePreference.getCashBookPosition()).getCOLUMN_NAME_ID());
        entriesListener = entriesReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The local table is rebuilt from the snapshot only when the snapshot's child
                // count differs from the number of rows in the local table, whatever the type and
                // date filters. If the two counts are equal and non-zero, nothing is re-rendered
                // here and the swipe-refresh enabled state is left as it was.
                // addValueEventListener keeps firing on every later change of this cash book's
                // node, not just once, until the listener is removed.
                CashInOutReaderDbHelper countHelper = new CashInOutReaderDbHelper(MainActivity.this);
                long localCount = DatabaseUtils.queryNumEntries(countHelper.getReadableDatabase(), "counterinout");
                countHelper.close();
                // Example: after a switch the local table is empty, so a snapshot with 4 children
                // differs and the table is refilled with those 4 rows; a snapshot with 0 children
                // takes the branch below instead.
                if (dataSnapshot.getChildrenCount() != localCount) {
                    try {
                        CashInOutReaderDbHelper dbHelper = new CashInOutReaderDbHelper(MainActivity.this);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // The table is emptied before the copy so it ends with exactly the
                        // snapshot's children and none of the previous book's rows.
                        db.delete("counterinout", null, null);
                        progress_bar.setVisibility(View.GONE);
                        for (DataSnapshot data : dataSnapshot.getChildren()) {
                            Gson gson = new Gson();
                            // Each child's value goes through Gson into a JSONObject so its fields
                            // can be read by key.
                            final JSONObject jsonObject = new JSONObject(gson.toJson(data.getValue()));

                            ContentValues values = new ContentValues();
                            // Firebase keys map to local columns, Name into payeename; a child
                            // missing any key makes getString throw and the catch stops the copy,
                            // while the redraw below still runs.
                            values.put("id", jsonObject.getString("Id").toString());
                            values.put("datetime", jsonObject.getString("DateTime").toString());
                            values.put("cashtype", jsonObject.getString("CashType").toString());
                            values.put("payeename", jsonObject.getString("Name").toString());
                            values.put("amount", jsonObject.getString("Amount").toString());
                            values.put("note", jsonObject.getString("Note").toString());
                            values.put("paymentmode", jsonObject.getString("PaymentMode").toString());
                            values.put("creatoremail", jsonObject.getString("CreatorEmail").toString());
                            values.put("creatorname", jsonObject.getString("CreatorName").toString());
                            values.put("tag", jsonObject.getString("Tag").toString());
                            db.insert("counterinout", null, values);
                        }
                        dbHelper.close();
                    } catch (Exception e) {

                    }
                    if (!search_text.getText().toString().equals(null) && !search_text.getText().toString().equals("")) setRecyclerViewData(getSearchCashInOutDetails(search_text.getText().toString()));
                    else setRecyclerViewData(getCashInOutDetails());
                    // Re-enables pull-to-refresh, which OnCashBookRecyclerviewClickListener turns
                    // off while a switch loads.
                    swipe_refresh_layout.setEnabled(true);
                } else if (dataSnapshot.getChildrenCount() == 0 && localCount == 0) {
                    if (!search_text.getText().toString().equals(null) && !search_text.getText().toString().equals("")) setRecyclerViewData(getSearchCashInOutDetails(search_text.getText().toString()));
                    else setRecyclerViewData(getCashInOutDetails());
                    swipe_refresh_layout.setEnabled(true);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private void getSearchCashInOutDetailsFromFirebase(final String searchText) {
        final ArrayList<CashInOutDetails> searchCashInOutDetailsArrayList = new ArrayList<CashInOutDetails>();
        FirebaseDatabase.getInstance().getReference("OrderBookDetails").child(GoogleSignIn.getLastSignedInAccount(this).getEmail().replace(".", "***")).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    progress_bar.setVisibility(View.GONE);
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        Gson gson = new Gson();
                        final JSONObject jsonObject = new JSONObject(gson.toJson(data.getValue()));

                        if (storePreference.getDate() == 0) {
                            if (jsonObject.getString("Name").toString().contains(searchText) || jsonObject.getString("Note").toString().contains(searchText)) {
                                CashInOutDetails cashInOutDetails = new CashInOutDetails();
                                cashInOutDetails.setCOLUMN_NAME_ID(jsonObject.getString("Id").toString());
                                cashInOutDetails.setCOLUMN_NAME_DATE_TIME(jsonObject.getString("DateTime").toString());
                                cashInOutDetails.setCOLUMN_NAME_CASH_TYPE(jsonObject.getString("CashType").toString());
                                cashInOutDetails.setCOLUMN_NAME_PAYEE_NAME(jsonObject.getString("Name").toString());
                                cashInOutDetails.setCOLUMN_NAME_AMOUNT(jsonObject.getString("Amount").toString());
                                cashInOutDetails.setCOLUMN_NAME_NOTE(jsonObject.getString("Note").toString());
                                searchCashInOutDetailsArrayList.add(cashInOutDetails);
                            }
                        } else if (storePreference.getDate() == 1) {
                            if (jsonObject.getString("DateTime").toString().contains(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()))) {
                                if (jsonObject.getString("Name").toString().contains(searchText) || jsonObject.getString("Note").toString().contains(searchText)) {
                                    CashInOutDetails cashInOutDetails = new CashInOutDetails();
                                    cashInOutDetails.setCOLUMN_NAME_ID(jsonObject.getString("Id").toString());
                                    cashInOutDetails.setCOLUMN_NAME_DATE_TIME(jsonObject.getString("DateTime").toString());
                                    cashInOutDetails.setCOLUMN_NAME_CASH_TYPE(jsonObject.getString("CashType").toString());
                                    cashInOutDetails.setCOLUMN_NAME_PAYEE_NAME(jsonObject.getString("Name").toString());
                                    cashInOutDetails.setCOLUMN_NAME_AMOUNT(jsonObject.getString("Amount").toString());
                                    cashInOutDetails.setCOLUMN_NAME_NOTE(jsonObject.getString("Note").toString());
                                    searchCashInOutDetailsArrayList.add(cashInOutDetails);
                                }
                            }
                        } else {
                            if (jsonObject.getString("DateTime").toString().contains(new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - (1 * DateUtils.DAY_IN_MILLIS))))) {
                                if (jsonObject.getString("Name").toString().contains(searchText) || jsonObject.getString("Note").toString().contains(searchText)) {
                                    CashInOutDetails cashInOutDetails = new CashInOutDetails();
                                    cashInOutDetails.setCOLUMN_NAME_ID(jsonObject.getString("Id").toString());
                                    cashInOutDetails.setCOLUMN_NAME_DATE_TIME(jsonObject.getString("DateTime").toString());
                                    cashInOutDetails.setCOLUMN_NAME_CASH_TYPE(jsonObject.getString("CashType").toString());
                                    cashInOutDetails.setCOLUMN_NAME_PAYEE_NAME(jsonObject.getString("Name").toString());
                                    cashInOutDetails.setCOLUMN_NAME_AMOUNT(jsonObject.getString("Amount").toString());
                                    cashInOutDetails.setCOLUMN_NAME_NOTE(jsonObject.getString("Note").toString());
                                    searchCashInOutDetailsArrayList.add(cashInOutDetails);
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
                setRecyclerViewData(searchCashInOutDetailsArrayList);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Reads the entries to show from the local table: SQL selects by cash type, each row is kept
     * or dropped by the date filter in Java, and the kept rows are sorted by parsed time. The
     * result may be empty but is never null.
     */
    private ArrayList<CashInOutDetails> getCashInOutDetails() {
        dbHelper = new CashInOutReaderDbHelper(MainActivity.this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sortOrder;

        // This SQL order compares the text, and a day-first string orders by day of month before
        // month or year, so the Java sort at the end sets the real order.
        if (storePreference.getSortingOrder()) sortOrder = "datetime ASC";
        else sortOrder = "datetime DESC";

        Cursor cursor;

        // Type filter: 0 takes every row, 1 rows typed positive, and any other value rows typed
        // negative.
        if (storePreference.getFilter() == 0) {
            cursor = db.query("counterinout", null, null, null, null, null, sortOrder);
        } else if (storePreference.getFilter() == 1) {
            String selection = "cashtype = ?";
            String[] selectionArgs = {"positive"};
            cursor = db.query("counterinout", null, selection, selectionArgs, null, null, sortOrder);
        } else {
            String selection = "cashtype = ?";
            String[] selectionArgs = {"negative"};
            cursor = db.query("counterinout", null, selection, selectionArgs, null, null, sortOrder);
        }

        ArrayList<CashInOutDetails> cashInOutDetailsArrayList = new ArrayList<CashInOutDetails>();

        while (cursor.moveToNext()) {
            // Date filter: 0 keeps every row; 1 keeps rows whose timestamp contains today's
            // day-month-year text; 2 the date one day before now; any other value the dates one to
            // seven days before now.
            if (storePreference.getDate() == 0) {
                CashInOutDetails cashInOutDetails = new CashInOutDetails();
                cashInOutDetails.setCOLUMN_NAME_ID(cursor.getString(cursor.getColumnIndex("id")));
                cashInOutDetails.setCOLUMN_NAME_DATE_TIME(cursor.getString(cursor.getColumnIndex("datetime")));
                cashInOutDetails.setCOLUMN_NAME_CASH_TYPE(cursor.getString(cursor.getColumnIndex("cashtype")));
                cashInOutDetails.setCOLUMN_NAME_PAYEE_NAME(cursor.getString(cursor.getColumnIndex("payeename")));
                cashInOutDetails.setCOLUMN_NAME_AMOUNT(cursor.getString(cursor.getColumnIndex("amount")));
                cashInOutDetails.setCOLUMN_NAME_NOTE(cursor.getString(cursor.getColumnIndex("note")));
                cashInOutDetails.setCOLUMN_NAME_PAYMENT_MODE(cursor.getString(cursor.getColumnIndex("paymentmode")));
                cashInOutDetails.setCOLUMN_NAME_CREATOR_EMAIL(cursor.getString(cursor.getColumnIndex("creatoremail")));
                cashInOutDetails.setCOLUMN_NAME_CREATOR_NAME(cursor.getString(cursor.getColumnIndex("creatorname")));
                cashInOutDetails.setCOLUMN_NAME_TAG(cursor.getString(cursor.getColumnIndex("tag")));
                cashInOutDetailsArrayList.add(cashInOutDetails);
            } else if (storePreference.getDate() == 1) {
                if (cursor.getString(cursor.getColumnIndex("datetime")).contains(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()))) {
                    CashInOutDetails cashInOutDetails = new CashInOutDetails();
                    cashInOutDetails.setCOLUMN_NAME_ID(cursor.getString(cursor.getColumnIndex("id")));
                    cashInOutDetails.setCOLUMN_NAME_DATE_TIME(cursor.getString(cursor.getColumnIndex("datetime")));
                    cashInOutDetails.setCOLUMN_NAME_CASH_TYPE(cursor.getString(cursor.getColumnIndex("cashtype")));
                    cashInOutDetails.setCOLUMN_NAME_PAYEE_NAME(cursor.getString(cursor.getColumnIndex("payeename")));
                    cashInOutDetails.setCOLUMN_NAME_AMOUNT(cursor.getString(cursor.getColumnIndex("amount")));
                    cashInOutDetails.setCOLUMN_NAME_NOTE(cursor.getString(cursor.getColumnIndex("note")));
                    cashInOutDetails.setCOLUMN_NAME_PAYMENT_MODE(cursor.getString(cursor.getColumnIndex("paymentmode")));
                    cashInOutDetails.setCOLUMN_NAME_CREATOR_EMAIL(cursor.getString(cursor.getColumnIndex("creatoremail")));
                    cashInOutDetails.setCOLUMN_NAME_CREATOR_NAME(cursor.getString(cursor.getColumnIndex("creatorname")));
                    cashInOutDetails.setCOLUMN_NAME_TAG(cursor.getString(cursor.getColumnIndex("tag")));
                    cashInOutDetailsArrayList.add(cashInOutDetails);
                }
            } else if (storePreference.getDate() == 2) {
                if (cursor.getString(cursor.getColumnIndex("datetime")).contains(new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - (1 * DateUtils.DAY_IN_MILLIS))))) {
                    CashInOutDetails cashInOutDetails = new CashInOutDetails();
                    cashInOutDetails.setCOLUMN_NAME_ID(cursor.getString(cursor.getColumnIndex("id")));
                    cashInOutDetails.setCOLUMN_NAME_DATE_TIME(cursor.getString(cursor.getColumnIndex("datetime")));
                    cashInOutDetails.setCOLUMN_NAME_CASH_TYPE(cursor.getString(cursor.getColumnIndex("cashtype")));
                    cashInOutDetails.setCOLUMN_NAME_PAYEE_NAME(cursor.getString(cursor.getColumnIndex("payeename")));
                    cashInOutDetails.setCOLUMN_NAME_AMOUNT(cursor.getString(cursor.getColumnIndex("amount")));
                    cashInOutDetails.setCOLUMN_NAME_NOTE(cursor.getString(cursor.getColumnIndex("note")));
                    cashInOutDetails.setCOLUMN_NAME_PAYMENT_MODE(cursor.getString(cursor.getColumnIndex("paymentmode")));
                    cashInOutDetails.setCOLUMN_NAME_CREATOR_EMAIL(cursor.getString(cursor.getColumnIndex("creatoremail")));
                    cashInOutDetails.setCOLUMN_NAME_CREATOR_NAME(cursor.getString(cursor.getColumnIndex("creatorname")));
                    cashInOutDetails.setCOLUMN_NAME_TAG(cursor.getString(cursor.getColumnIndex("tag")));
                    cashInOutDetailsArrayList.add(cashInOutDetails);
                }
            } else {
                // Seven date strings are built for each row, one per offset of one to seven days
                // from the current time, and the row is kept if its timestamp contains any of
                // them.
                if (cursor.getString(cursor.getColumnIndex("datetime")).contains(new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - (1 * DateUtils.DAY_IN_MILLIS)))) || cursor.getString(cursor.getColumnIndex("datetime")).contains(new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - (2 * DateUtils.DAY_IN_MILLIS)))) || cursor.getString(cursor.getColumnIndex("datetime")).contains(new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - (3 * DateUtils.DAY_IN_MILLIS)))) || cursor.getString(cursor.getColumnIndex("datetime")).contains(new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - (4 * DateUtils.DAY_IN_MILLIS)))) || cursor.getString(cursor.getColumnIndex("datetime")).contains(new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - (5 * DateUtils.DAY_IN_MILLIS)))) || cursor.getString(cursor.getColumnIndex("datetime")).contains(new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - (6 * DateUtils.DAY_IN_MILLIS)))) || cursor.getString(cursor.getColumnIndex("datetime")).contains(new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - (7 * DateUtils.DAY_IN_MILLIS))))) {
                    CashInOutDetails cashInOutDetails = new CashInOutDetails();
                    cashInOutDetails.setCOLUMN_NAME_ID(cursor.getString(cursor.getColumnIndex("id")));
                    cashInOutDetails.setCOLUMN_NAME_DATE_TIME(cursor.getString(cursor.getColumnIndex("datetime")));
                    cashInOutDetails.setCOLUMN_NAME_CASH_TYPE(cursor.getString(cursor.getColumnIndex("cashtype")));
                    cashInOutDetails.setCOLUMN_NAME_PAYEE_NAME(cursor.getString(cursor.getColumnIndex("payeename")));
                    cashInOutDetails.setCOLUMN_NAME_AMOUNT(cursor.getString(cursor.getColumnIndex("amount")));
                    cashInOutDetails.setCOLUMN_NAME_NOTE(cursor.getString(cursor.getColumnIndex("note")));
                    cashInOutDetails.setCOLUMN_NAME_PAYMENT_MODE(cursor.getString(cursor.getColumnIndex("paymentmode")));
                    cashInOutDetails.setCOLUMN_NAME_CREATOR_EMAIL(cursor.getString(cursor.getColumnIndex("creatoremail")));
                    cashInOutDetails.setCOLUMN_NAME_CREATOR_NAME(cursor.getString(cursor.getColumnIndex("creatorname")));
                    cashInOutDetails.setCOLUMN_NAME_TAG(cursor.getString(cursor.getColumnIndex("tag")));
                    cashInOutDetailsArrayList.add(cashInOutDetails);
                }
            }
        }
        cursor.close();
        dbHelper.close();

        // The comparators parse the full stored timestamp; true sorts oldest first and false
        // newest first.
        if (storePreference.getSortingOrder()) {
            Collections.sort(cashInOutDetailsArrayList, new Comparator<CashInOutDetails>() {
                @Override
                public int compare(CashInOutDetails currentEntry, CashInOutDetails nextEntry) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    Date currentTimeStamp = null, nextTimeStamp = null;
                    try {
                        currentTimeStamp = dateFormat.parse(currentEntry.getCOLUMN_NAME_DATE_TIME());
                        nextTimeStamp = dateFormat.parse(nextEntry.getCOLUMN_NAME_DATE_TIME());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Both timestamps are the stored datetime text, written in the same pattern
                    // this formatter parses.
                    return currentTimeStamp.compareTo(nextTimeStamp);
                }
            });
        } else {
            Collections.sort(cashInOutDetailsArrayList, new Comparator<CashInOutDetails>() {
                @Override
                public int compare(CashInOutDetails currentEntry, CashInOutDetails nextEntry) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    Date currentTimeStamp = null, nextTimeStamp = null;
                    try {
                        currentTimeStamp = dateFormat.parse(currentEntry.getCOLUMN_NAME_DATE_TIME());
                        nextTimeStamp = dateFormat.parse(nextEntry.getCOLUMN_NAME_DATE_TIME());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Swapping the compared dates reverses the order, putting the newest entry
                    // first.
                    return nextTimeStamp.compareTo(currentTimeStamp);
                }
            });
        }
        return cashInOutDetailsArrayList;
    }

    /**
     * Same reading, filtering and sorting as getCashInOutDetails, with one more test: a row is
     * kept only if its name or note contains the search text, ignoring case. Example: searching
     * rent keeps a row named Rent and a row whose note reads rental income, but a matching tag
     * alone never keeps a row.
     */
    private ArrayList<CashInOutDetails> getSearchCashInOutDetails(final String searchText) {
        dbHelper = new CashInOutReaderDbHelper(MainActivity.this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sortOrder;

        if (storePreference.getSortingOrder()) sortOrder = "datetime ASC";
        else sortOrder = "datetime DESC";

        Cursor cursor;

        if (storePreference.getFilter() == 0) {
            cursor = db.query("counterinout", null, null, null, null, null, sortOrder);
        } else if (storePreference.getFilter() == 1) {
            String selection = "cashtype = ?";
            String[] selectionArgs = {"positive"};
            cursor = db.query("counterinout", null, selection, selectionArgs, null, null, sortOrder);
        } else {
            String selection = "cashtype = ?";
            String[] selectionArgs = {"negative"};
            cursor = db.query("counterinout", null, selection, selectionArgs, null, null, sortOrder);
        }

        ArrayList<CashInOutDetails> searchCashInOutDetailsArrayList = new ArrayList<CashInOutDetails>();

        while (cursor.moveToNext()) {
            if (storePreference.getDate() == 0) {
                // Both sides are lower-cased before contains, which makes the match
                // case-insensitive.
                if (cursor.getString(cursor.getColumnIndex("payeename")).toString().toLowerCase().contains(searchText.toLowerCase()) || cursor.getString(cursor.getColumnIndex("note")).toString().toLowerCase().contains(searchText.toLowerCase())) {
                    CashInOutDetails cashInOutDetails = new CashInOutDetails();
                    cashInOutDetails.setCOLUMN_NAME_ID(cursor.getString(cursor.getColumnIndex("id")));
                    cashInOutDetails.setCOLUMN_NAME_DATE_TIME(cursor.getString(cursor.getColumnIndex("datetime")));
                    cashInOutDetails.setCOLUMN_NAME_CASH_TYPE(cursor.getString(cursor.getColumnIndex("cashtype")));
                    cashInOutDetails.setCOLUMN_NAME_PAYEE_NAME(cursor.getString(cursor.getColumnIndex("payeename")));
                    cashInOutDetails.setCOLUMN_NAME_AMOUNT(cursor.getString(cursor.getColumnIndex("amount")));
                    cashInOutDetails.setCOLUMN_NAME_NOTE(cursor.getString(cursor.getColumnIndex("note")));
                    cashInOutDetails.setCOLUMN_NAME_PAYMENT_MODE(cursor.getString(cursor.getColumnIndex("paymentmode")));
                    cashInOutDetails.setCOLUMN_NAME_CREATOR_EMAIL(cursor.getString(cursor.getColumnIndex("creatoremail")));
                    cashInOutDetails.setCOLUMN_NAME_CREATOR_NAME(cursor.getString(cursor.getColumnIndex("creatorname")));
                    cashInOutDetails.setCOLUMN_NAME_TAG(cursor.getString(cursor.getColumnIndex("tag")));
                    searchCashInOutDetailsArrayList.add(cashInOutDetails);
                }
            } else if (storePreference.getDate() == 1) {
                if (cursor.getString(cursor.getColumnIndex("datetime")).contains(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()))) {
                    if (cursor.getString(cursor.getColumnIndex("payeename")).toString().toLowerCase().contains(searchText.toLowerCase()) || cursor.getString(cursor.getColumnIndex("note")).toString().toLowerCase().contains(searchText.toLowerCase())) {
                        CashInOutDetails cashInOutDetails = new CashInOutDetails();
                        cashInOutDetails.setCOLUMN_NAME_ID(cursor.getString(cursor.getColumnIndex("id")));
                        cashInOutDetails.setCOLUMN_NAME_DATE_TIME(cursor.getString(cursor.getColumnIndex("datetime")));
                        cashInOutDetails.setCOLUMN_NAME_CASH_TYPE(cursor.getString(cursor.getColumnIndex("cashtype")));
                        cashInOutDetails.setCOLUMN_NAME_PAYEE_NAME(cursor.getString(cursor.getColumnIndex("payeename")));
                        cashInOutDetails.setCOLUMN_NAME_AMOUNT(cursor.getString(cursor.getColumnIndex("amount")));
                        cashInOutDetails.setCOLUMN_NAME_NOTE(cursor.getString(cursor.getColumnIndex("note")));
                        cashInOutDetails.setCOLUMN_NAME_PAYMENT_MODE(cursor.getString(cursor.getColumnIndex("paymentmode")));
                        cashInOutDetails.setCOLUMN_NAME_CREATOR_EMAIL(cursor.getString(cursor.getColumnIndex("creatoremail")));
                        cashInOutDetails.setCOLUMN_NAME_CREATOR_NAME(cursor.getString(cursor.getColumnIndex("creatorname")));
                        cashInOutDetails.setCOLUMN_NAME_TAG(cursor.getString(cursor.getColumnIndex("tag")));
                        searchCashInOutDetailsArrayList.add(cashInOutDetails);
                    }
                }
            } else if (storePreference.getDate() == 2) {
                if (cursor.getString(cursor.getColumnIndex("datetime")).contains(new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - (1 * DateUtils.DAY_IN_MILLIS))))) {
                    if (cursor.getString(cursor.getColumnIndex("payeename")).toString().toLowerCase().contains(searchText.toLowerCase()) || cursor.getString(cursor.getColumnIndex("note")).toString().toLowerCase().contains(searchText.toLowerCase())) {
                        CashInOutDetails cashInOutDetails = new CashInOutDetails();
                        cashInOutDetails.setCOLUMN_NAME_ID(cursor.getString(cursor.getColumnIndex("id")));
                        cashInOutDetails.setCOLUMN_NAME_DATE_TIME(cursor.getString(cursor.getColumnIndex("datetime")));
                        cashInOutDetails.setCOLUMN_NAME_CASH_TYPE(cursor.getString(cursor.getColumnIndex("cashtype")));
                        cashInOutDetails.setCOLUMN_NAME_PAYEE_NAME(cursor.getString(cursor.getColumnIndex("payeename")));
                        cashInOutDetails.setCOLUMN_NAME_AMOUNT(cursor.getString(cursor.getColumnIndex("amount")));
                        cashInOutDetails.setCOLUMN_NAME_NOTE(cursor.getString(cursor.getColumnIndex("note")));
                        cashInOutDetails.setCOLUMN_NAME_PAYMENT_MODE(cursor.getString(cursor.getColumnIndex("paymentmode")));
                        cashInOutDetails.setCOLUMN_NAME_CREATOR_EMAIL(cursor.getString(cursor.getColumnIndex("creatoremail")));
                        cashInOutDetails.setCOLUMN_NAME_CREATOR_NAME(cursor.getString(cursor.getColumnIndex("creatorname")));
                        cashInOutDetails.setCOLUMN_NAME_TAG(cursor.getString(cursor.getColumnIndex("tag")));
                        searchCashInOutDetailsArrayList.add(cashInOutDetails);
                    }
                }
            } else {
                if (cursor.getString(cursor.getColumnIndex("datetime")).contains(new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - (1 * DateUtils.DAY_IN_MILLIS)))) || cursor.getString(cursor.getColumnIndex("datetime")).contains(new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - (2 * DateUtils.DAY_IN_MILLIS)))) || cursor.getString(cursor.getColumnIndex("datetime")).contains(new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - (3 * DateUtils.DAY_IN_MILLIS)))) || cursor.getString(cursor.getColumnIndex("datetime")).contains(new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - (4 * DateUtils.DAY_IN_MILLIS)))) || cursor.getString(cursor.getColumnIndex("datetime")).contains(new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - (5 * DateUtils.DAY_IN_MILLIS)))) || cursor.getString(cursor.getColumnIndex("datetime")).contains(new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - (6 * DateUtils.DAY_IN_MILLIS)))) || cursor.getString(cursor.getColumnIndex("datetime")).contains(new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - (7 * DateUtils.DAY_IN_MILLIS))))) {
                    if (cursor.getString(cursor.getColumnIndex("payeename")).toString().toLowerCase().contains(searchText.toLowerCase()) || cursor.getString(cursor.getColumnIndex("note")).toString().toLowerCase().contains(searchText.toLowerCase())) {
                        CashInOutDetails cashInOutDetails = new CashInOutDetails();
                        cashInOutDetails.setCOLUMN_NAME_ID(cursor.getString(cursor.getColumnIndex("id")));
                        cashInOutDetails.setCOLUMN_NAME_DATE_TIME(cursor.getString(cursor.getColumnIndex("datetime")));
                        cashInOutDetails.setCOLUMN_NAME_CASH_TYPE(cursor.getString(cursor.getColumnIndex("cashtype")));
                        cashInOutDetails.setCOLUMN_NAME_PAYEE_NAME(cursor.getString(cursor.getColumnIndex("payeename")));
                        cashInOutDetails.setCOLUMN_NAME_AMOUNT(cursor.getString(cursor.getColumnIndex("amount")));
                        cashInOutDetails.setCOLUMN_NAME_NOTE(cursor.getString(cursor.getColumnIndex("note")));
                        cashInOutDetails.setCOLUMN_NAME_PAYMENT_MODE(cursor.getString(cursor.getColumnIndex("paymentmode")));
                        cashInOutDetails.setCOLUMN_NAME_CREATOR_EMAIL(cursor.getString(cursor.getColumnIndex("creatoremail")));
                        cashInOutDetails.setCOLUMN_NAME_CREATOR_NAME(cursor.getString(cursor.getColumnIndex("creatorname")));
                        cashInOutDetails.setCOLUMN_NAME_TAG(cursor.getString(cursor.getColumnIndex("tag")));
                        searchCashInOutDetailsArrayList.add(cashInOutDetails);
                    }
                }
            }
        }
        cursor.close();
        dbHelper.close();

        if (storePreference.getSortingOrder()) {
            Collections.sort(searchCashInOutDetailsArrayList, new Comparator<CashInOutDetails>() {
                @Override
                public int compare(CashInOutDetails currentEntry, CashInOutDetails nextEntry) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    Date currentTimeStamp = null, nextTimeStamp = null;
                    try {
                        currentTimeStamp = dateFormat.parse(currentEntry.getCOLUMN_NAME_DATE_TIME());
                        nextTimeStamp = dateFormat.parse(nextEntry.getCOLUMN_NAME_DATE_TIME());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return currentTimeStamp.compareTo(nextTimeStamp);
                }
            });
        } else {
            Collections.sort(searchCashInOutDetailsArrayList, new Comparator<CashInOutDetails>() {
                @Override
                public int compare(CashInOutDetails currentEntry, CashInOutDetails nextEntry) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    Date currentTimeStamp = null, nextTimeStamp = null;
                    try {
                        currentTimeStamp = dateFormat.parse(currentEntry.getCOLUMN_NAME_DATE_TIME());
                        nextTimeStamp = dateFormat.parse(nextEntry.getCOLUMN_NAME_DATE_TIME());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return nextTimeStamp.compareTo(currentTimeStamp);
                }
            });
        }
        return searchCashInOutDetailsArrayList;
    }

    /**
     * Passed to CashInOutAdapter; when called, it redraws from the local table under the current
     * search text and filters.
     */
    private class OnRecyclerviewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (!search_text.getText().toString().equals(null) && !search_text.getText().toString().equals("")) setRecyclerViewData(getSearchCashInOutDetails(search_text.getText().toString()));
            else setRecyclerViewData(getCashInOutDetails());
        }
    }

    /**
     * Refuses while one book is left, so the book table never goes empty through this path;
     * otherwise it closes the book list and opens the confirmation for the stored delete position.
     */
    private class OnCashBookDeleteRecyclerviewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (getGroupDetails().size() == 1) {
                Toast.makeText(MainActivity.this, "Sorry, You cannot delete the last cash book !", Toast.LENGTH_SHORT).show();
            } else {
                alertDialogForCashBooks.cancel();
                showDeleteAlertDialog();
            }
        }
    }

    /**
     * Closes the book list and opens the rename dialog for the stored rename position.
     */
    private class OnCashBookRenameRecyclerviewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            alertDialogForCashBooks.cancel();
            showRenameAlertDialog();
        }
    }

    /**
     * Runs when a book is chosen in the list, using the cash book position already stored in
     * preferences. The title changes at once, the list and totals are hidden behind the progress
     * bar, and pull-to-refresh stays off until the entries listener turns it back on.
     */
    private class OnCashBookRecyclerviewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            swipe_refresh_layout.setEnabled(false);
            alertDialogForCashBooks.cancel();
            showCashBookName(getGroupDetails());
            total_lay.setVisibility(View.GONE);
            total_value.setVisibility(View.GONE);
            recycler_view.setVisibility(View.GONE);
            no_data_found.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            CashInOutReaderDbHelper dbHelper = new CashInOutReaderDbHelper(MainActivity.this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The local entries are cleared so their count of zero differs from any non-empty
            // book; the entries listener then refills the table, or takes its both-zero branch for
            // an empty book.
            db.delete("counterinout", null, null);
            dbHelper.close();
            getCashInOutDetailsFromFirebase();
        }
    }

    /**
     * Closes the currency dialog and redraws, so the totals show the stored currency.
     */
    private class OnDefaultCurrencyRecyclerviewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            alertDialogDefaultCurrency.cancel();
            if (!search_text.getText().toString().equals(null) && !search_text.getText().toString().equals("")) setRecyclerViewData(getSearchCashInOutDetails(search_text.getText().toString()));
            else setRecyclerViewData(getCashInOutDetails());
        }
    }

    /**
     * Builds the book list dialog from a fresh name-sorted list, passing select, delete and rename
     * listeners into CashBookAdapter, plus an add button. The dialog is kept in
     * alertDialogForCashBooks because those listeners close it before opening their own dialogs.
     */
    private void showYourCashbooks() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.cash_book_details_alert_dialog, null);
        builder.setView(dialogView);
        alertDialogForCashBooks = builder.create();

        AppCompatImageButton add_button = dialogView.findViewById(R.id.add_button);
        // Adding starts from a closed list; showAddCashbook reopens it after creating the book.
        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialFirebaseAnalytics("MainActivity-AddBookButton");
                alertDialogForCashBooks.cancel();
                showAddCashbook();
            }
        });

        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);
        CashBookAdapter cashBookAdapter = new CashBookAdapter(MainActivity.this, getGroupDetails(), new OnCashBookRecyclerviewClickListener(), new OnCashBookDeleteRecyclerviewClickListener(), new OnCashBookRenameRecyclerviewClickListener());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MainActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        cashBookAdapter.setHasStableIds(true);
        recyclerView.setAdapter(cashBookAdapter);
        cashBookAdapter.notifyDataSetChanged();

        alertDialogForCashBooks.show();
    }

    /**
     * Opens the dialog that adds a book. A new name is rejected if it equals an existing one
     * ignoring case; otherwise the book is created, made current and its entries loaded before the
     * book list reopens.
     */
    private void showAddCashbook() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.create_new_cash_book_alert_dialog, null);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        final AppCompatEditText new_cash_book = dialogView.findViewById(R.id.new_cash_book);
        final AppCompatButton create_button = dialogView.findViewById(R.id.create_button);

        create_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new_cash_book.getText().toString().equals("")) new_cash_book.setError("Required");
                else {
                    ArrayList<GroupDetails> groupDetailsArrayList = getGroupDetails();
                    for (int i = 0; i < groupDetailsArrayList.size(); i++) {
                        // Example: with Cash Book present, the name cash book is rejected with an
                        // error on the field and nothing is created.
                        if (new_cash_book.getText().toString().equalsIgnoreCase(groupDetailsArrayList.get(i).COLUMN_NAME_GROUP_NAME)) {
                            new_cash_book.setError("This cash book name is already exist !");
                            return;
                        }
                    }
                    createNewCashBookAndStoreToFirebaseAndSQLite(new_cash_book.getText().toString());

                    // The new row is already in the local table, so it is found in the name-sorted
                    // list by exact name. Example: books Cash Book and Shop plus a new Home sort
                    // as Cash Book, Home, Shop, giving position 1.
                    groupDetailsArrayList = getGroupDetails();
                    for (int i = 0; i < groupDetailsArrayList.size(); i++) {
                        if (new_cash_book.getText().toString().equals(groupDetailsArrayList.get(i).COLUMN_NAME_GROUP_NAME)) {
                            storePreference.setCashBookPosition(i);
                        }
                    }

                    showCashBookName(getGroupDetails());
                    // Moves the entries listener to the new book's node.
                    getCashInOutDetailsFromFirebase();
                    alertDialog.cancel();
                    showYourCashbooks();
                }
            }
        });

        alertDialog.show();
    }

    /**
     * Creates a book under a key pushed beneath the account's Groups node and inserts the same row
     * locally right away, without waiting for the Firebase write, so callers find it in
     * getGroupDetails at once. The name is stored as GroupName remotely and in payeename locally.
     */
    private void createNewCashBookAndStoreToFirebaseAndSQLite(final String groupName) {
        GroupReaderDbHelper dbHelper = new GroupReaderDbHelper(MainActivity.this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        final String dateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
        // The key is generated on the device before anything is written, so the same id can go
        // into the Id field and into the local row.
        String idValue = FirebaseDatabase.getInstance().getReference("Groups").child(GoogleSignIn.getLastSignedInAccount(this).getEmail().replace(".", "***")).push().getKey();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Groups").child(GoogleSignIn.getLastSignedInAccount(this).getEmail().replace(".", "***")).child(idValue);
        Map<String, Object> bookDetails = new HashMap<>();
        bookDetails.put("GroupName", groupName);
        bookDetails.put("Id", idValue);
        bookDetails.put("DateTime", dateTime);
        bookDetails.put("CreatorEmail", GoogleSignIn.getLastSignedInAccount(this).getEmail());
        bookDetails.put("CreatorName", GoogleSignIn.getLastSignedInAccount(this).getDisplayName());
        // Nothing is done with the write's result; the local insert below does not depend on it.
        databaseReference.setValue(bookDetails).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });

        ContentValues values = new ContentValues();
        values.put("id", idValue);
        values.put("datetime", dateTime);
        values.put("payeename", groupName);
        values.put("creatoremail", GoogleSignIn.getLastSignedInAccount(this).getEmail());
        values.put("creatorname", GoogleSignIn.getLastSignedInAccount(this).getDisplayName());
        db.insert("groupdetails", null, values);
        dbHelper.close();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The theme is re-applied only when the stored theme setting is 0. API level 28 (P) and
        // above selects "default"; older levels select "battery".
        if (storePreference.getTheme() == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ThemeHelper.INSTANCE.applyTheme("default");
            } else {
                ThemeHelper.INSTANCE.applyTheme("battery");
            }
        }
    }
}
