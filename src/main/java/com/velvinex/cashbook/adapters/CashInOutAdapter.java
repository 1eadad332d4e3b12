/*
 * Shows cash book entries in a RecyclerView and lets the user edit, delete or share each one
 * through a dialog. Each bound row shows the entry's text fields, puts its amount in the cash-in
 * or cash-out column according to its "positive" or "negative" cash type, and sums signed amounts
 * over the list to show a running balance, in a direction set by the sorting-order preference.
 * Tapping a row opens a dialog prefilled from that entry. Saving writes the whole entry to
 * Firebase Realtime Database under OrderBookDetails, then the escaped e-mail, the group id and the
 * entry id, and updates the matching row of the local "counterinout" table; deleting removes it
 * from both stores. After either change the clicked view is handed to the constructor's listener,
 * and the adapter never changes its own list. StorePreference supplies the currency symbol, number
 * format, sorting order, selected cash book index and the tag index used on save.
 */
package com.velvinex.cashbook.adapters;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.velvinex.cashbook.R;
import com.velvinex.cashbook.data.pojo.CashInOutDetails;
import com.velvinex.cashbook.data.pojo.GroupDetails;
import com.velvinex.cashbook.data.preference.StorePreference;
import com.velvinex.cashbook.data.sqlitedatabase.cashinoutdetails.CashInOutReaderDbHelper;
import com.velvinex.cashbook.data.sqlitedatabase.groupdetails.GroupReaderDbHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Binds CashInOutDetails rows from a list it holds by reference, so the balances it computes
 * reflect whatever that list holds at bind time.
 */
public class CashInOutAdapter extends RecyclerView.Adapter<CashInOutAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<CashInOutDetails> cashInOutDetailsArrayList;
    /**
     * Scratch total that findBalanceValue resets and refills on every call, so its value only
     * means something right after a call.
     */
    Double balance = 0.0;
    /**
     * Recreated on every bind; the edit dialog's listeners read it later to get the cash book
     * position and the tag index.
     */
    private StorePreference storePreference;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Called with the dialog's clicked view after a delete or an update, and it is the only signal
     * the caller gets that stored data changed.
     */
    private View.OnClickListener listener;

    /**
     * Caches the row's views once per inflated item so binding does no further lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView time, balance, cash_in, cash_out, name, note_remark, payment_mode, tag_text;
        CardView card_view;
        LinearLayout parent_lay;

        public MyViewHolder(View view){
            super(view);
            time = view.findViewById(R.id.time);
            cash_in = view.findViewById(R.id.cash_in);
            cash_out = view.findViewById(R.id.cash_out);
            name = view.findViewById(R.id.name);
            note_remark = view.findViewById(R.id.note_remark);
            payment_mode = view.findViewById(R.id.payment_mode);
            card_view = view.findViewById(R.id.card_view);
            balance = view.findViewById(R.id.balance);
            parent_lay = view.findViewById(R.id.parent_lay);
            tag_text = view.findViewById(R.id.tag_text);
        }
    }

    /**
     * The list is stored as the same reference the caller passed, so the caller's later changes
     * show up on the next bind or notify.
     */
    public CashInOutAdapter(Activity activity, ArrayList<CashInOutDetails> cashInOutDetailsArrayList, View.OnClickListener listener) {
        this.activity = activity;
        this.cashInOutDetailsArrayList = cashInOutDetailsArrayList;
        this.listener = listener;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Passing attachToRoot false lets RecyclerView add the row itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cash_in_out_itemview, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Turns the amount string of row i into a number, with "-" standing for an empty amount.
     */
    private Double getTotalCurrencyAmount(int i){
        Double amount;
        // Any other non-numeric string makes Double.parseDouble throw NumberFormatException, so
        // stored amounts must be "-" or a parseable number.
        if (!cashInOutDetailsArrayList.get(i).getCOLUMN_NAME_AMOUNT().equals("-")) {
            amount = Double.parseDouble(cashInOutDetailsArrayList.get(i).getCOLUMN_NAME_AMOUNT());
        } else {
            amount = 0.0;
        }
        return amount;
    }

    /**
     * Sums signed amounts over the half-open range [i, position): "negative" rows subtract and
     * every other cash type adds. For amounts +100, -30, +50, the range [0, 2) gives 70 and [1, 3)
     * gives 20. An empty range such as i equal to position returns 0.0.
     */
    private Double findBalanceValue(int i, int position){
        balance = 0.0;
        // Runs over every row in the range on each bind, so binding one row costs time
        // proportional to the list length.
        for (int k=i; k<position; k++){
            if (cashInOutDetailsArrayList.get(k).getCOLUMN_NAME_CASH_TYPE().equals("negative")) {
                balance = balance - getTotalCurrencyAmount(k);
            }else {
                balance = balance + getTotalCurrencyAmount(k);
            }
        }
        return balance;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Rebuilt on each bind so preference changes made elsewhere show up when rows are rebound.
        storePreference = new StorePreference(activity);

        holder.time.setText(cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_DATE_TIME());
        holder.name.setText(cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_PAYEE_NAME());
        holder.note_remark.setText(cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_NOTE());
        holder.payment_mode.setText(cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_PAYMENT_MODE());
        holder.tag_text.setText(cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_TAG());

        // Only the exact string "positive" counts as cash in; any other value, including
        // unexpected ones, is shown as cash out.
        if (cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_CASH_TYPE().equals("positive")){
            holder.tag_text.setBackgroundResource(R.drawable.tag_positive_background);
            // Format 0 and every other value pick different grouping patterns; both keep at most
            // two fraction digits and drop trailing zeros, so 100.0 shows as "100" and 1234567.891
            // under the second pattern shows as "1,234,567.89".
            if (storePreference.getCurrencyValueFormat()==0){
                holder.cash_in.setText(storePreference.getDefaultCurrency()+new DecimalFormat("##,##,###.##").format(getTotalCurrencyAmount(position))+"/- ");
            }else {
                holder.cash_in.setText(storePreference.getDefaultCurrency()+new DecimalFormat("###,###,###.##").format(getTotalCurrencyAmount(position))+"/- ");
            }
            // The unused column is hidden rather than cleared; because getItemViewType gives each
            // position its own type, this holder is never rebound to another row that would need
            // the column visible again.
            holder.cash_out.setVisibility(View.INVISIBLE);
        }else {
            holder.tag_text.setBackgroundResource(R.drawable.tag_background);
            if (storePreference.getCurrencyValueFormat()==0){
                holder.cash_out.setText(storePreference.getDefaultCurrency() + new DecimalFormat("##,##,###.##").format(getTotalCurrencyAmount(position)) + "/- ");
            }else {
                holder.cash_out.setText(storePreference.getDefaultCurrency() + new DecimalFormat("###,###,###.##").format(getTotalCurrencyAmount(position)) + "/- ");
            }
            holder.cash_in.setVisibility(View.INVISIBLE);
        }

        // When the preference is true each row shows the total from the first row through itself,
        // found with the range [0, position + 1); otherwise it shows the total from itself to the
        // last row.
        if (storePreference.getSortingOrder()){
            // With amounts +100, -30, +50, the row at position 1 gets 100 - 30 = 70 here.
            Double  rowBalance = findBalanceValue(0, position + 1);

            if (storePreference.getCurrencyValueFormat()==0){
                holder.balance.setText("  Balance: " + storePreference.getDefaultCurrency() + new DecimalFormat("##,##,###.##").format(rowBalance) + "/-  ");
            }else {
                holder.balance.setText("  Balance: " + storePreference.getDefaultCurrency() + new DecimalFormat("###,###,###.##").format(rowBalance) + "/-  ");
            }

            // The comparison unboxes the Double, and the background marks zero, negative and
            // positive balances differently; a negative balance is printed with a leading minus by
            // DecimalFormat.
            if (rowBalance == 0){
                holder.balance.setBackgroundResource(R.drawable.total_lay_background);
            }else if (rowBalance < 0){
                holder.balance.setBackgroundResource(R.drawable.second_negative_button_background);
            }else {
                holder.balance.setBackgroundResource(R.drawable.second_enabled_button_background);
            }
        }else {
            // The range [position, size) includes this row; with the same amounts, the row at
            // position 1 gets -30 + 50 = 20.
            Double rowBalance = findBalanceValue(position, cashInOutDetailsArrayList.size());

            if (storePreference.getCurrencyValueFormat()==0){
                holder.balance.setText("  Balance: " + storePreference.getDefaultCurrency() + new DecimalFormat("##,##,###.##").format(rowBalance) + "/-  ");
            }else {
                holder.balance.setText("  Balance: " + storePreference.getDefaultCurrency() + new DecimalFormat("###,###,###.##").format(rowBalance) + "/-  ");
            }

            if (rowBalance == 0){
                holder.balance.setBackgroundResource(R.drawable.total_lay_background);
            }else if (rowBalance < 0){
                holder.balance.setBackgroundResource(R.drawable.second_negative_button_background);
            }else {
                holder.balance.setBackgroundResource(R.drawable.second_enabled_button_background);
            }
        }

        // Adds 200 px of bottom padding to the last row only, leaving space beneath the final
        // entry when the list is scrolled to the end.
        if (position == cashInOutDetailsArrayList.size() - 1){
            holder.parent_lay.setPadding(0, 0, 0, 200);
        }

        // Every dialog listener below captures this bind's position and reads
        // cashInOutDetailsArrayList.get(position) when it fires, so edits and deletes target
        // whatever row sits at that index at that moment.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initialFirebaseAnalytics("CashInOutAdapter-EditButton");
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.cash_in_out_update_alert_dialog, null);
                builder.setView(dialogView);

                AlertDialog alertDialog = builder.create();

                final AppCompatEditText customer_name = dialogView.findViewById(R.id.customer_name);
                final AppCompatEditText amount_value = dialogView.findViewById(R.id.amount_value);
                final AppCompatEditText notes_or_remark = dialogView.findViewById(R.id.notes_or_remark);
                final RadioGroup cash_in_out_lay = dialogView.findViewById(R.id.cash_in_out_lay);
                final RadioButton cash_in_radio_button = dialogView.findViewById(R.id.cash_in_radio_button);
                final RadioButton cash_out_radio_button = dialogView.findViewById(R.id.cash_out_radio_button);
                final AppCompatButton cash_in_out_button = dialogView.findViewById(R.id.cash_in_out_button);
                final AppCompatTextView name_hint = dialogView.findViewById(R.id.name_hint);
                AppCompatImageButton delete_icon = dialogView.findViewById(R.id.delete_icon);
                AppCompatImageButton share_icon = dialogView.findViewById(R.id.share_icon);
                RadioGroup payment_mode_group = dialogView.findViewById(R.id.payment_mode_group);
                final RadioButton cash_radio_button = dialogView.findViewById(R.id.cash_radio_button);
                final RadioButton cheque_radio_button = dialogView.findViewById(R.id.cheque_radio_button);
                final RadioButton card_radio_button = dialogView.findViewById(R.id.card_radio_button);

                // Fixed tag choices; the entry's tag is matched against them by text and the saved
                // tag is taken from this list by index.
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
                RecyclerView tagsRecyclerView = dialogView.findViewById(R.id.tags_recyclerview);
                // Every matching index is visited, so for a tag listed twice, such as "Salary" at
                // indexes 4 and 18, the later index wins both in the preference and in the scroll
                // position.
                for (int i=0; i < tagsArrayList.size(); i++){
                    // Matching ignores case; if no entry matches, no adapter is attached and the
                    // saved tag index stays at whatever the preference already held.
                    if (cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_TAG().equalsIgnoreCase(tagsArrayList.get(i).toString())){
                        storePreference.setUpdateTagsPosition(i);

                        // The adapter gets the same list object that supplies the tag on save, and
                        // the layout manager is set before the adapter so the horizontal strip can
                        // be scrolled to the match.
                        TagsAdapter tagsAdapter = new TagsAdapter(activity, tagsArrayList, 2);
                        tagsRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                        tagsRecyclerView.scrollToPosition(i);
                        tagsRecyclerView.setAdapter(tagsAdapter);
                    }
                }

                // Exact, case-insensitive matches against "Cash", "Cheque" or "Card" check a
                // button; any other stored mode leaves all three unchecked in the dialog.
                if (cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_PAYMENT_MODE().equalsIgnoreCase("Cash")){
                    cash_radio_button.setChecked(true);
                }else if (cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_PAYMENT_MODE().equalsIgnoreCase("Cheque")){
                    cheque_radio_button.setChecked(true);
                }
                if (cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_PAYMENT_MODE().equalsIgnoreCase("Card")){
                    card_radio_button.setChecked(true);
                }
                // Re-checks whichever button the group reports; any id other than cash or cheque
                // is treated as card.
                payment_mode_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.cash_radio_button){
                            cash_radio_button.setChecked(true);
                        }else if (checkedId == R.id.cheque_radio_button){
                            cheque_radio_button.setChecked(true);
                        }else{
                            card_radio_button.setChecked(true);
                        }
                    }
                });

                // Sharing only reads the entry, so the share action changes nothing in either
                // store.
                share_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            initialFirebaseAnalytics("CashInOutAdapter-ShareButton");
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            // The text is getCashDetails with the receiver's-name label used
                            // whatever the cash type, followed by the entry's date-time and a
                            // store listing link built from the package name.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, getCashDetails(position, activity.getResources().getString(R.string.receivers_name)) + "\n This report was generated on "+cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_DATE_TIME()+" by Cash Calculator Application. To get this application kindly click the link. https://play.google.com/store/apps/details?id=" + activity.getPackageName().toString());
                            activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                delete_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initialFirebaseAnalytics("CashInOutAdapter-DeleteButton");
                        // Dots are not allowed in Firebase keys, so the e-mail is escaped
                        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("OrderBookDetails").child(GoogleSignIn.getLastSignedInAccount(activity).getEmail().replace(".","***")).child(getGroupDetails().get(storePreference.getCashBookPosition()).COLUMN_NAME_ID).child(cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_ID());
                        // removeValue is not awaited; the local row below is deleted right away,
                        // whether or not the remote removal succeeds.
                        databaseReference.removeValue();

                        // LIKE with the id as its pattern matches rows whose id equals it,
                        // provided the id holds no % or _ characters.
                        SQLiteDatabase deleteSqLiteDatabase = new CashInOutReaderDbHelper(activity).getWritableDatabase();
                        deleteSqLiteDatabase.delete("counterinout", "id LIKE ?", new String[]{cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_ID()});
                        deleteSqLiteDatabase.close();

                        // The listener fires before the dialog closes here, whereas the update
                        // path closes the dialog first.
                        listener.onClick(v);
                        alertDialog.cancel();
                    }
                });

                // The radio button, name hint and button colour and text all start from the
                // entry's stored cash type; the listener on cash_in_out_lay keeps them in step
                // afterwards.
                if (cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_CASH_TYPE().equals("positive")){
                    cash_in_radio_button.setChecked(true);
                    name_hint.setText(activity.getResources().getText(R.string.givers_name));
                    cash_in_out_button.setBackgroundResource(R.drawable.enabled_button_background);
                    cash_in_out_button.setText(activity.getResources().getText(R.string.cash_in));
                }else {
                    cash_out_radio_button.setChecked(true);
                    name_hint.setText(activity.getResources().getText(R.string.receivers_name));
                    cash_in_out_button.setBackgroundResource(R.drawable.negative_button_background);
                    cash_in_out_button.setText(activity.getResources().getText(R.string.cash_out));
                }

                // Stored "-" placeholders are shown as empty fields rather than as a literal dash.
                if (!cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_PAYEE_NAME().equals("-"))
                    customer_name.setText(cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_PAYEE_NAME());

                if (!cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_AMOUNT().equals("-"))
                    amount_value.setText(cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_AMOUNT());

                if (!cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_NOTE().equals("-"))
                    notes_or_remark.setText(cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_NOTE());

                cash_in_out_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in the add dialogs, name, amount and note must all be filled: each
                        // empty one gets its own "Required" error and nothing is saved.
                        if (customer_name.getText().toString().equals("") || amount_value.getText().toString().equals("") || notes_or_remark.getText().toString().equals("")){
                            if (customer_name.getText().toString().equals(""))
                                customer_name.setError("Required");
                            if (amount_value.getText().toString().equals(""))
                                amount_value.setError("Required");
                            if (notes_or_remark.getText().toString().equals(""))
                                notes_or_remark.setError("Required");
                        }else {
                            // Reached only when all three fields hold text, so
                            // getValueOrPlaceholder below never needs to fall back to "-" on this
                            // path.
                            initialFirebaseAnalytics("CashInOutAdapter-UpdateButton");
                            // Same path as the delete uses, so the update replaces the node that
                            // the entry was read from.
                            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("OrderBookDetails").child(GoogleSignIn.getLastSignedInAccount(activity).getEmail().replace(".","***")).child(getGroupDetails().get(storePreference.getCashBookPosition()).COLUMN_NAME_ID).child(cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_ID());

                            // setValue replaces the whole node, so every field is rebuilt here,
                            // and Id and DateTime are copied unchanged from the current entry.
                            Map<String, String> hashMap = new HashMap<>();
                            hashMap.put("Name", getValueOrPlaceholder(customer_name));
                            // Cash type comes from the radio group, not from the entry, so
                            // switching the radio turns an inflow into an outflow.
                            if (cash_in_out_lay.getCheckedRadioButtonId() == R.id.cash_in_radio_button){
                                hashMap.put("CashType", "positive");
                            }else {
                                hashMap.put("CashType", "negative");
                            }
                            hashMap.put("Amount", getValueOrPlaceholder(amount_value));
                            hashMap.put("Id", cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_ID());
                            hashMap.put("Note", getValueOrPlaceholder(notes_or_remark));
                            hashMap.put("CreatorEmail", GoogleSignIn.getLastSignedInAccount(activity).getEmail());
                            hashMap.put("CreatorName", GoogleSignIn.getLastSignedInAccount(activity).getDisplayName());
                            hashMap.put("DateTime", cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_DATE_TIME());
                            // Reads whatever index the preference holds at save time and looks it
                            // up in this dialog's list; an index outside 0 to 31 would throw
                            // IndexOutOfBoundsException.
                            hashMap.put("Tag", tagsArrayList.get(storePreference.getUpdateTagsPosition()).toString());

                            // Cash and cheque are checked in turn, and everything else, including
                            // no button checked, is saved as "Card".
                            if (cash_radio_button.isChecked()){
                                hashMap.put("PaymentMode", "Cash");
                            }else if (cheque_radio_button.isChecked()){
                                hashMap.put("PaymentMode", "Cheque");
                            }else {
                                hashMap.put("PaymentMode", "Card");
                            }
                            // Both handlers are empty, so the local update below runs at once and
                            // does not depend on the remote write's result.
                            databaseReference.setValue(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {

                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {

                                }
                            });

                            // The local row gets the same values as the remote node except id and
                            // datetime, which the where clause and the existing row keep.
                            SQLiteDatabase updateSqLiteDatabase = new CashInOutReaderDbHelper(activity).getWritableDatabase();
                            ContentValues updateValues = new ContentValues();
                            if (cash_in_out_lay.getCheckedRadioButtonId() == R.id.cash_in_radio_button){
                                updateValues.put("cashtype", "positive");
                            }else {
                                updateValues.put("cashtype", "negative");
                            }
                            updateValues.put("payeename", getValueOrPlaceholder(customer_name));
                            updateValues.put("amount", getValueOrPlaceholder(amount_value));
                            updateValues.put("note", getValueOrPlaceholder(notes_or_remark));
                            updateValues.put("creatoremail", GoogleSignIn.getLastSignedInAccount(activity).getEmail());
                            updateValues.put("creatorname", GoogleSignIn.getLastSignedInAccount(activity).getDisplayName());
                            updateValues.put("tag", tagsArrayList.get(storePreference.getUpdateTagsPosition()).toString());
                            if (cash_radio_button.isChecked()){
                                updateValues.put("paymentmode", "Cash");
                            }else if (cheque_radio_button.isChecked()){
                                updateValues.put("paymentmode", "Cheque");
                            }else {
                                updateValues.put("paymentmode", "Card");
                            }
                            // Rows are matched by id with the same LIKE rule as the delete; if no
                            // row matches, the update changes nothing.
                            updateSqLiteDatabase.update("counterinout", updateValues, "id LIKE ?", new String[]{cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_ID()});
                            updateSqLiteDatabase.close();

                            // The dialog closes before the listener runs, the reverse of the
                            // delete order.
                            alertDialog.cancel();
                            listener.onClick(v);
                        }
                    }
                });

                // Changing the cash type in the dialog also swaps the button's colour and text and
                // the name hint between giver and receiver.
                cash_in_out_lay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.cash_out_radio_button){
                            cash_out_radio_button.setChecked(true);
                            cash_in_out_button.setBackgroundResource(R.drawable.negative_button_background);
                            cash_in_out_button.setText(activity.getResources().getText(R.string.cash_out));
                            name_hint.setText(activity.getResources().getText(R.string.receivers_name));
                        }else {
                            cash_in_radio_button.setChecked(true);
                            cash_in_out_button.setBackgroundResource(R.drawable.enabled_button_background);
                            cash_in_out_button.setText(activity.getResources().getText(R.string.cash_in));
                            name_hint.setText(activity.getResources().getText(R.string.givers_name));
                        }
                    }
                });

                alertDialog.show();
            }
        });
    }

    /**
     * Using the position as the view type gives every row its own pool, so a holder is only ever
     * reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return cashInOutDetailsArrayList.size();
    }

    /**
     * Builds the shared text, leaving out the name line and the note line when they hold the "-"
     * placeholder; with both omitted only the heading line remains.
     */
    private String getCashDetails(int position, String receiverLabel){
        String cashDetails = "Cash Book Details\n";
        if (!cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_PAYEE_NAME().equals("-")){
            cashDetails = cashDetails + receiverLabel +": " + cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_PAYEE_NAME() +"\n";
        }
        if (!cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_NOTE().equals("-")){
            // No trailing newline is added after the note; the caller appends its own line break.
            cashDetails = cashDetails + "Note/Remark: " + cashInOutDetailsArrayList.get(position).getCOLUMN_NAME_NOTE();
        }
        return cashDetails;
    }

    /**
     * An empty field becomes "-", the same placeholder the bind, share and dialog code treat as no
     * value.
     */
    private String getValueOrPlaceholder(AppCompatEditText editText){
        String editValue;
        if (!editText.getText().toString().equals("") && !editText.getText().toString().equals(null)){
            editValue = editText.getText().toString();
        }else{
            editValue = "-";
        }
        return editValue;
    }

    /**
     * Logs a SELECT_CONTENT event with the same label in item id, item name and content type, so
     * the events for a button can be told apart by any of the three.
     */
    private void initialFirebaseAnalytics(String activityName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, activityName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, activityName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, activityName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Reads every row of "groupdetails" on each call and closes the cursor and database before
     * returning.
     */
    private ArrayList<GroupDetails> getGroupDetails() {
        SQLiteDatabase sqLiteDatabase = new GroupReaderDbHelper(activity).getReadableDatabase();
        // storePreference.getCashBookPosition() indexes into this list, so position 0 is the group
        // whose payeename sorts first in ascending order.
        String sortOrder = "payeename ASC";
        Cursor cursor = sqLiteDatabase.query("groupdetails", null, null, null, null, null, sortOrder);
        ArrayList<GroupDetails> groupDetailsArrayList = new ArrayList<>();
        // The group name is taken from the payeename column; with no rows the list is empty and
        // the caller's get() throws IndexOutOfBoundsException.
        while (cursor.moveToNext()) {
            GroupDetails groupDetails = new GroupDetails();
            groupDetails.setCOLUMN_NAME_ID(cursor.getString(cursor.getColumnIndex("id")));
            groupDetails.setCOLUMN_NAME_DATE_TIME(cursor.getString(cursor.getColumnIndex("datetime")));
            groupDetails.setCOLUMN_NAME_GROUP_NAME(cursor.getString(cursor.getColumnIndex("payeename")));
            groupDetailsArrayList.add(groupDetails);
        }
        cursor.close();
        sqLiteDatabase.close();
        return groupDetailsArrayList;
    }
}
