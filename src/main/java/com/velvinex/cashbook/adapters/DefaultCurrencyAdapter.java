/*
 * Lists a fixed set of currencies as checkable rows and lets the user pick one as the default. Two
 * parallel lists are filled in the constructor, with symbols in one and names in the other, and
 * they are matched by index, so row i shows symbol i and name i. Binding ticks a row when its
 * symbol equals the default currency stored in StorePreference. Tapping a row stores that row's
 * symbol as the new default and then calls the caller's listener. No rebind happens inside the
 * adapter itself.
 */
package com.velvinex.cashbook.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvinex.cashbook.R;
import com.velvinex.cashbook.data.preference.StorePreference;

import java.util.ArrayList;

public class DefaultCurrencyAdapter extends RecyclerView.Adapter<DefaultCurrencyAdapter.MyViewHolder> {
    private Activity activity;
    /**
     * Both lists must stay the same length and in the same order, because a row reads both of them
     * at its own index and the item count comes only from the symbol list.
     */
    ArrayList<String> currencyArrayList,currencyNameArrayList;
    private FirebaseAnalytics mFirebaseAnalytics;

    private View.OnClickListener listener;
    private StorePreference storePreference;
    public DefaultCurrencyAdapter(Activity activity, View.OnClickListener listener){
        this.activity = activity;
        this.listener = listener;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        // The order of the add calls below is the order the rows are displayed in, and each symbol
        // add must be followed by the add of its name.
        currencyArrayList = new ArrayList<>();
        currencyNameArrayList = new ArrayList<>();
        currencyArrayList.add("$");
        currencyNameArrayList.add("Dollar");
        currencyArrayList.add("₹");
        currencyNameArrayList.add("Rupee");
        currencyArrayList.add("€");
        currencyNameArrayList.add("Euro");
        currencyArrayList.add("£");
        currencyNameArrayList.add("Pound sterling");
        currencyArrayList.add("¥");
        currencyNameArrayList.add("Yen/Yuan");
        currencyArrayList.add("৳");
        currencyNameArrayList.add("Taka");
        currencyArrayList.add("₽");
        currencyNameArrayList.add("Ruble");
        currencyArrayList.add("R$");
        currencyNameArrayList.add("Brazilian real");
        currencyArrayList.add("﷼");
        currencyNameArrayList.add("Iranian rial");
        currencyArrayList.add("₪");
        currencyNameArrayList.add("Israeli shekel");
        currencyArrayList.add("₩");
        currencyNameArrayList.add("South korean won");
        currencyArrayList.add("₱");
        currencyNameArrayList.add("Philippine peso");
        currencyArrayList.add("฿");
        currencyNameArrayList.add("Thai baht");
        currencyArrayList.add("CHF");
        currencyNameArrayList.add("Swiss franc");
        currencyArrayList.add("R");
        currencyNameArrayList.add("South African rand");
        // Several currencies share a symbol here, such as the four "Rs" entries and the two "K"
        // entries. Because selection is stored and compared by symbol alone, picking any one of
        // them ticks every row with that symbol.
        currencyArrayList.add("Rs");
        currencyNameArrayList.add("Pakistani rupee");
        currencyArrayList.add("Rs");
        currencyNameArrayList.add("Sri Lankan rupee");
        currencyArrayList.add("Rs");
        currencyNameArrayList.add("Mauritian rupee");
        currencyArrayList.add("Rs");
        currencyNameArrayList.add("Nepalese rupee");
        currencyArrayList.add("RM");
        currencyNameArrayList.add("Malaysian ringgit");
        currencyArrayList.add("Rp");
        currencyNameArrayList.add("Indonesian rupiah");
        currencyArrayList.add("lei");
        currencyNameArrayList.add("Romanian leu");
        currencyArrayList.add("K");
        currencyNameArrayList.add("Myanmar kyat");
        currencyArrayList.add("K");
        currencyNameArrayList.add("Papua New Guinean kina");
        currencyArrayList.add("؋");
        currencyNameArrayList.add("Afghan afghani");
        currencyArrayList.add("LBP");
        currencyNameArrayList.add("Lebanese pound");
        currencyArrayList.add("₦");
        currencyNameArrayList.add("Nigerian naira");
        currencyArrayList.add("USh");
        currencyNameArrayList.add("Ugandan shilling");
        currencyArrayList.add("AED");
        currencyNameArrayList.add("United Arab Emirates dirham");
        currencyArrayList.add("BD");
        currencyNameArrayList.add("Bahraini dinar");
        currencyArrayList.add("CDF");
        currencyNameArrayList.add("Congolese franc");
        currencyArrayList.add("G");
        currencyNameArrayList.add("Haitian gourde");
        currencyArrayList.add("L");
        currencyNameArrayList.add("Lesotho loti");
        currencyArrayList.add("MK");
        currencyNameArrayList.add("Malawian kwacha");
        currencyArrayList.add("MT");
        currencyNameArrayList.add("Mozambican metical");
        currencyArrayList.add("RF");
        currencyNameArrayList.add("Rwandan franc");
        currencyArrayList.add("kr");
        currencyNameArrayList.add("Swedish krona");
        currencyArrayList.add("DT");
        currencyNameArrayList.add("Tunisian dinar");
        currencyArrayList.add("ZK");
        currencyNameArrayList.add("Zambian kwacha");
        currencyArrayList.add("₿");
        currencyNameArrayList.add("Bitcoin");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.default_currency_itemview,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // The row text joins the symbol and the name with " - ", for example "₹ - Rupee".
        holder.rupees_icon.setText(currencyArrayList.get(position)+" - "+currencyNameArrayList.get(position));

        storePreference = new StorePreference(activity);
        // The comparison is an exact string match on the symbol, so "R" and "R$" never match each
        // other.
        if(currencyArrayList.get(position).toString().equals(storePreference.getDefaultCurrency())){
            holder.rupees_icon.setChecked(true);
        }else{
            holder.rupees_icon.setChecked(false);
        }

        holder.rupees_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the symbol is stored, not the row index or the name, so the ticked rows are
                // worked out again from the symbol on the next bind.
                storePreference.setDefaultCurrency(currencyArrayList.get(position).toString());
                // The checkmarks shown do not change here. They change only when the rows are
                // bound again.
                listener.onClick(view);
            }
        });

    }

    @Override
    public int getItemCount() {
        return currencyArrayList.size();
    }

    /**
     * Each row gets its own view type, so holders are never shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatCheckedTextView rupees_icon;
        RelativeLayout rupees_layout;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rupees_layout =  itemView.findViewById(R.id.rupees_layout);
            rupees_icon =  itemView.findViewById(R.id.rupees_icon);

        }
    }
}
