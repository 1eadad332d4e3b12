/*
 * Reads and writes each setting under its own key in one private preferences file, and returns a
 * fixed default for any key never written. Every setter uses apply(), which changes the in-memory
 * values at once and writes the file later, so a getter called straight after a setter already
 * sees the new value. Codes and positions are stored and returned as given, with no range check. A
 * saved position that no longer fits the list it indexes, such as after a book is deleted, comes
 * back unchanged.
 */
package com.velvinex.cashbook.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file. Positions index the lists the screens build
 * (books sorted by name, the tag lists); codes are those the screens use: theme 0 system, 1 light,
 * 2 dark; currency format 0 south-asian, 1 million; filter 0 all, 1 in, 2 out; date 0 all time,
 * 1 today, 2 yesterday, 3 the seven days before today; sorting order true for oldest first.
 */
public class StorePreference {
    /**
     * Every instance, whatever Context of the app built it, opens this same file. Instances made
     * at different times therefore share settings, which is why the launch test can build a fresh
     * one for each setTheme call.
     */
    private static final String PREFERENCE_NAME = "CashBookPreference";
    private final SharedPreferences preferences;

    public StorePreference(Context context) {
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getDefaultCurrency() {
        // Until setDefaultCurrency runs, the rupee sign is returned, which gives the "₹500/-"
        // totals a fresh install shows.
        return preferences.getString("DefaultCurrency", "₹");
    }

    public void setDefaultCurrency(String defaultCurrency) {
        preferences.edit().putString("DefaultCurrency", defaultCurrency).apply();
    }

    /**
     * True until the first run of the main screen has shown the default-currency dialog.
     */
    public boolean getDefaultCurrencyAlertDialog() {
        // Defaults to true, so a fresh install shows the dialog once; storing false stops it.
        return preferences.getBoolean("DefaultCurrencyAlertDialog", true);
    }

    public void setDefaultCurrencyAlertDialog(boolean show) {
        preferences.edit().putBoolean("DefaultCurrencyAlertDialog", show).apply();
    }

    public int getCurrencyValueFormat() {
        return preferences.getInt("CurrencyValueFormat", 0);
    }

    public void setCurrencyValueFormat(int format) {
        preferences.edit().putInt("CurrencyValueFormat", format).apply();
    }

    public int getTheme() {
        return preferences.getInt("Theme", 0);
    }

    public void setTheme(int theme) {
        preferences.edit().putInt("Theme", theme).apply();
    }

    public boolean getSortingOrder() {
        return preferences.getBoolean("SortingOrder", true);
    }

    public void setSortingOrder(boolean ascending) {
        preferences.edit().putBoolean("SortingOrder", ascending).apply();
    }

    public int getFilter() {
        return preferences.getInt("Filter", 0);
    }

    public void setFilter(int filter) {
        preferences.edit().putInt("Filter", filter).apply();
    }

    public int getDate() {
        return preferences.getInt("Date", 0);
    }

    public void setDate(int date) {
        preferences.edit().putInt("Date", date).apply();
    }

    public int getCashBookPosition() {
        // Default 0 selects the first book of the list sorted by name.
        return preferences.getInt("CashBookPosition", 0);
    }

    public void setCashBookPosition(int position) {
        preferences.edit().putInt("CashBookPosition", position).apply();
    }

    public int getDeleteCashBookPosition() {
        return preferences.getInt("DeleteCashBookPosition", 0);
    }

    public void setDeleteCashBookPosition(int position) {
        preferences.edit().putInt("DeleteCashBookPosition", position).apply();
    }

    public int getRenameCashBookPosition() {
        return preferences.getInt("RenameCashBookPosition", 0);
    }

    public void setRenameCashBookPosition(int position) {
        preferences.edit().putInt("RenameCashBookPosition", position).apply();
    }

    public int getInTagsPosition() {
        return preferences.getInt("InTagsPosition", 0);
    }

    public void setInTagsPosition(int position) {
        preferences.edit().putInt("InTagsPosition", position).apply();
    }

    public int getOutTagsPosition() {
        return preferences.getInt("OutTagsPosition", 0);
    }

    public void setOutTagsPosition(int position) {
        preferences.edit().putInt("OutTagsPosition", position).apply();
    }

    public int getUpdateTagsPosition() {
        return preferences.getInt("UpdateTagsPosition", 0);
    }

    public void setUpdateTagsPosition(int position) {
        preferences.edit().putInt("UpdateTagsPosition", position).apply();
    }
}
