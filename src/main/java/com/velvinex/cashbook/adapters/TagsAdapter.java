/*
 * Shows tags as checkable chips and keeps a single selected index in StorePreference. The
 * constructor argument whoseThis chooses which stored slot is used: 0 for the in slot, 1 for the
 * out slot and any other value for the update slot. Binding ticks the row whose index matches that
 * slot. Tapping a row writes its index to the same slot and refreshes the whole list so that the
 * tick moves. No outside listener is involved.
 */
package com.velvinex.cashbook.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvinex.cashbook.R;
import com.velvinex.cashbook.data.preference.StorePreference;

import java.util.ArrayList;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.MyViewHolder> {

    private Activity activity;
    ArrayList<String> tagsArrayList;
    private FirebaseAnalytics mFirebaseAnalytics;
    private StorePreference storePreference;
    /**
     * The value is read on every bind and every click to pick the preference slot, so it must stay
     * the same for the adapter's whole life.
     */
    int whoseThis;

    public TagsAdapter(Activity activity,ArrayList<String> tags,int whoseThis){
        this.activity = activity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        this.tagsArrayList = tags;
        this.whoseThis = whoseThis;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.in_tags_itemview,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        storePreference = new StorePreference(activity);

        holder.tag_name.setText(tagsArrayList.get(position).toString());

        // Each branch reads a different stored index but applies the same rule: tick a row only
        // when its position matches, and untick all the others.
        if(whoseThis==0){
            if(position == storePreference.getInTagsPosition()){
                holder.tag_name.setChecked(true);
            }else{
                holder.tag_name.setChecked(false);
            }
        }else if(whoseThis == 1){
            if(position == storePreference.getOutTagsPosition()){
                holder.tag_name.setChecked(true);
            }else{
                holder.tag_name.setChecked(false);
            }
        }else{
            if(position == storePreference.getUpdateTagsPosition()){
                holder.tag_name.setChecked(true);
            }else{
                holder.tag_name.setChecked(false);
            }
        }

        // Every row except the last gets 20 pixels of right padding as a gap before the next tag.
        // The last row gets none, and with one tag that single row has no padding.
        if(position == tagsArrayList.size()-1){
            holder.head_lay.setPadding(0,0,0,0);
        }else{
            holder.head_lay.setPadding(0,0,20,0);
        }

        holder.tag_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(whoseThis==0){
                    storePreference.setInTagsPosition(position);
                }else if(whoseThis==1){
                    storePreference.setOutTagsPosition(position);
                }else{
                    storePreference.setUpdateTagsPosition(position);
                }
                // A full refresh rebinds every row, so the old tick is cleared and the new one is
                // set from the index just stored.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return tagsArrayList.size();
    }

    /**
     * Returning the position makes every row a distinct view type, so holders are never reused
     * across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatCheckedTextView tag_name;
        ConstraintLayout head_lay;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tag_name = itemView.findViewById(R.id.tag_name);
            head_lay = itemView.findViewById(R.id.head_lay);
        }
    }
}
