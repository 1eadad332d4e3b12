/*
 * Shows a list of cash books as checkable rows, each with delete and edit buttons. Binding reads
 * the selected book position from StorePreference to tick one row, and tapping a different row
 * saves its position there before calling the caller's listener. Delete and rename taps also save
 * the row position, each in its own StorePreference slot, before calling the matching listener, so
 * the position is already saved when each listener runs. Each of these taps also logs a Firebase
 * Analytics select-content event.
 */
package com.velvinex.cashbook.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvinex.cashbook.R;
import com.velvinex.cashbook.data.pojo.GroupDetails;
import com.velvinex.cashbook.data.preference.StorePreference;

import java.util.ArrayList;

public class CashBookAdapter extends RecyclerView.Adapter<CashBookAdapter.MyViewHolder>{

    private Activity activity;
    /**
     * The constructor keeps the caller's list reference as given, and binding and item count read
     * that list directly.
     */
    ArrayList<GroupDetails> groupDetailsArrayList;
    private FirebaseAnalytics mFirebaseAnalytics;

    private StorePreference storePreference;

    /**
     * These are supplied by the caller and get the tapped view: one for a change of book, one for
     * delete and one for rename.
     */
    private View.OnClickListener listener,listenerDelete,listenerRename;

    public CashBookAdapter(Activity activity, ArrayList<GroupDetails> groupDetails,
                           View.OnClickListener listener, View.OnClickListener listenerDelete,View.OnClickListener listenerRename){
        this.activity = activity;
        this.listener = listener;
        this.listenerDelete = listenerDelete;
        this.listenerRename = listenerRename;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        this.groupDetailsArrayList = groupDetails;
    }


    /**
     * Returning the position gives every row its own view type, so RecyclerView never hands a
     * holder made for one position to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cash_book_itemview,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.book_name.setText(groupDetailsArrayList.get(position).getCOLUMN_NAME_GROUP_NAME());

        // A fresh StorePreference is made on each bind and kept in the field that the click
        // handlers below use.
        storePreference = new StorePreference(activity);
        // Only the row whose index equals the saved position is ticked, and the others are
        // unticked explicitly because holders can be rebound.
        if(position == storePreference.getCashBookPosition()){
            holder.book_name.setChecked(true);
        }else{
            holder.book_name.setChecked(false);
        }

        holder.book_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the book that is already selected does nothing, so it logs no event and
                // the listener is not called.
                if(position != storePreference.getCashBookPosition()){
                    initialFirebaseAnalytics("CashBook-BookChangeButton");
                    // The position is saved before the listener runs, so the listener can already
                    // read the new selection.
                    storePreference.setCashBookPosition(position);
                    listener.onClick(view);
                }
            }
        });

        holder.delete_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialFirebaseAnalytics("CashBook-DeleteButton");
                // The delete listener carries no position itself, so the row index is handed over
                // through StorePreference first.
                storePreference.setDeleteCashBookPosition(position);
                listenerDelete.onClick(view);
            }
        });
        holder.edit_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialFirebaseAnalytics("CashBook-RenameButton");
                storePreference.setRenameCashBookPosition(position);
                listenerRename.onClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupDetailsArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatCheckedTextView book_name;
        RelativeLayout head_lay;
        RelativeLayout delete_layout;
        AppCompatImageButton delete_icon,edit_icon;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            book_name = itemView.findViewById(R.id.book_name);
            head_lay = itemView.findViewById(R.id.head_lay);
            delete_layout = itemView.findViewById(R.id.delete_layout);
            delete_icon = itemView.findViewById(R.id.delete_icon);
            edit_icon = itemView.findViewById(R.id.edit_icon);
        }
    }

    /**
     * The same label is put into the item id, item name and content type of a SELECT_CONTENT
     * event.
     */
    private void initialFirebaseAnalytics(String name){
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, name);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, name);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

}
