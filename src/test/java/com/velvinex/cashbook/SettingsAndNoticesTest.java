/*
 * Tests the settings screen reached from the main screen, and main-screen behaviour driven by the
 * remote "Updates" and "Versions" nodes and by the theme preference. openSettings opens main once
 * per test, taps display_icon, takes the started-for-result intent with request code 100, and
 * builds the settings screen from it. It keeps that intent in settingsIntent so a test can deliver
 * the result back to main. The main field is shared, so a test that opens main itself must assign
 * it before calling openSettings. writeUpdates writes the whole Updates node and settles before
 * the screen is opened or checked.
 */
package com.velvinex.cashbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.velvinex.cashbook.data.preference.StorePreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Settings screen, update notice, version record, analytics. */
public class SettingsAndNoticesTest extends CashBookTestBase {
    /**
     * The store page the share text must end with and the rate intent must open.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.velvinex.cashbook";
    private Intent settingsIntent;
    private MainActivity main;

    /** Opens the settings screen from the main screen's display_icon (opened first if needed). */
    private ProfileActivity openSettings() throws InterruptedException {
        // Reuses a main screen the test already opened, keeping its entries, instead of starting a
        // second one.
        if (main == null) {
            main = openMain();
            latestDialog().dismiss();
        }
        main.findViewById(R.id.display_icon).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        settingsIntent = started.intent;
        // Built from the captured intent so the settings screen sees exactly what main sent.
        return Robolectric.buildActivity(ProfileActivity.class, settingsIntent).setup().get();
    }

    /** The currency row at a position in the currency dialog shown last. */
    private static View currencyRow(int position) {
        return row((RecyclerView) dialogView().findViewById(R.id.recycler_view), position)
                .findViewById(R.id.rupees_icon);
    }

    private static void writeUpdates(String flag, String version, String forced) {
        // The "***" in the message is shown as a line break by the update dialog, as the notice
        // test checks.
        FirebaseDatabase.getInstance().getReference("Updates").setValue(Map.of("update_flag", flag,
                "update_version", version, "update_msg", "New version***Please update",
                "update_forced", forced, "update_link", "https://example.com/app"));
        settle();
    }

    @Test
    public void settingsShowAccountAndVersionAndCurrencyPickIsSaved() throws Exception {
        ProfileActivity profile = openSettings();
        assertEquals("Test User", text(profile, R.id.name));
        assertEquals(EMAIL, text(profile, R.id.email_id));
        // Shows the version name and the default currency, ₹, before any pick.
        assertEquals("Version: 1.0.4", text(profile, R.id.version_code));
        assertEquals("₹", text(profile, R.id.currency_icon));

        profile.findViewById(R.id.default_currency_lay).performClick();
        Dialog dialog = latestDialog();
        assertEquals("$ - Dollar", text(currencyRow(0), R.id.rupees_icon));
        // Row 0 is the dollar and row 1, the current ₹, is checked.
        assertTrue(((CheckedTextView) currencyRow(1)).isChecked());
        currencyRow(0).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("$", text(profile, R.id.currency_icon));
        assertEquals("$", new StorePreference(app).getDefaultCurrency());
        // RESULT_OK is what lets main know it should redraw.
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
    }

    @Test
    public void returnFromSettingsReRendersTotalsAndRowsWithNewCurrency() throws Exception {
        main = openMain();
        latestDialog().dismiss();
        addEntry(main, true, "Alice", "1200", "rent");
        ProfileActivity profile = openSettings();
        profile.findViewById(R.id.default_currency_lay).performClick();
        currencyRow(0).performClick();
        profile.findViewById(R.id.back_icon).performClick();
        // Tapping back alone does not redraw main; its totals still show ₹.
        assertEquals("Total Cash In \n ₹1,200/-", text(main, R.id.cash_in));

        // Hands the settings screen's result code and data back to main with the intent captured
        // in openSettings.
        shadowOf(main).receiveResult(settingsIntent, shadowOf(profile).getResultCode(),
                shadowOf(profile).getResultIntent());

        // After the result, the totals, row amount and running balance all use "$".
        assertEquals("Total Cash In \n $1,200/-", text(main, R.id.cash_in));
        assertEquals("Cash In Hand \n + $1,200/-", text(main, R.id.total_value));
        View row = row((RecyclerView) main.findViewById(R.id.recycler_view), 0);
        assertEquals("$1,200/- ", text(row, R.id.cash_in));
        assertEquals("  Balance: $1,200/-  ", text(row, R.id.balance));
    }

    @Test
    public void firstRunCurrencyPickIsSavedAndReRendersTotals() throws Exception {
        main = openMain();
        Dialog currency = latestDialog();
        addEntry(main, false, "Bob", "450", "fuel");
        assertEquals("Total Cash Out \n ₹450/-", text(main, R.id.cash_out));

        // Row 2 of the first-run currency dialog is the euro; picking it while an entry exists
        // redraws the totals at once.
        row((RecyclerView) currency.findViewById(R.id.recycler_view), 2).findViewById(R.id.rupees_icon).performClick();

        assertFalse(currency.isShowing());
        assertEquals("€", new StorePreference(app).getDefaultCurrency());
        assertEquals("Total Cash Out \n €450/-", text(main, R.id.cash_out));
        assertEquals("Cash In Hand \n - €450/-", text(main, R.id.total_value));
    }

    @Test
    public void currencyFormatDialogSwitchesLabelAndSavesChoice() throws Exception {
        ProfileActivity profile = openSettings();
        String southAsian = profile.getString(R.string.south_asian_format);
        // The South Asian format is the default label.
        assertEquals(southAsian, text(profile, R.id.currency_format_text));

        profile.findViewById(R.id.currency_format_lay).performClick();
        Dialog dialog = latestDialog();
        assertTrue(((CompoundButton) dialogView().findViewById(R.id.south_asian_radio_button)).isChecked());
        dialogView().findViewById(R.id.million_radio_button).performClick();
        assertFalse(dialog.isShowing());
        // Million is stored as 1 and South Asian as 0, and each pick closes the dialog and updates
        // the label.
        assertEquals(1, new StorePreference(app).getCurrencyValueFormat());
        assertEquals(profile.getString(R.string.million_format), text(profile, R.id.currency_format_text));
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

        profile.findViewById(R.id.currency_format_lay).performClick();
        dialogView().findViewById(R.id.south_asian_radio_button).performClick();
        assertEquals(0, new StorePreference(app).getCurrencyValueFormat());
        assertEquals(southAsian, text(profile, R.id.currency_format_text));
    }

    @Test
    public void themeDialogSavesAndAppliesChoiceAndIgnoresThemeInUse() throws Exception {
        ProfileActivity profile = openSettings();
        StorePreference preference = new StorePreference(app);
        assertEquals("System default", text(profile, R.id.theme_text));

        int[] views = {R.id.dark_theme, R.id.light_theme, R.id.default_theme};
        // views[i] pairs with modes[i]; the stored theme is 2 - i, so dark is 2, light 1 and
        // system default 0.
        int[] modes = {AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_NO,
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM};
        for (int i = 0; i < 3; i++) {
            profile.findViewById(R.id.theme_lay).performClick();
            Dialog dialog = latestDialog();
            String label = text(dialogView(), views[i]);
            dialogView().findViewById(views[i]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(2 - i, preference.getTheme());
            assertEquals(modes[i], AppCompatDelegate.getDefaultNightMode());
            assertEquals(label, text(profile, R.id.theme_text));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

        // Tapping the theme already in use leaves the dialog open.
        profile.findViewById(R.id.theme_lay).performClick();
        Dialog dialog = latestDialog();
        assertTrue(((CheckedTextView) dialogView().findViewById(R.id.default_theme)).isChecked());
        dialogView().findViewById(R.id.default_theme).performClick();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void shareRateAndContactStartTheirIntentsAndEveryTapIsLogged() throws Exception {
        ProfileActivity profile = openSettings();

        profile.findViewById(R.id.share_our_app_lay).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));

        profile.findViewById(R.id.rate_our_app_lay).performClick();
        Intent rate = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        profile.findViewById(R.id.contact_us_lay).performClick();
        Intent contact = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals("mailto", contact.getData().getScheme());

        List<String> names = new ArrayList<>();
        // Every logged event must be SELECT_CONTENT; their item names list each screen and tap in
        // order, from sign-in to the three taps here.
        for (Pair<String, Bundle> event : FirebaseAnalytics.getInstance(app).getLoggedEvents()) {
            assertEquals(FirebaseAnalytics.Event.SELECT_CONTENT, event.first);
            names.add(event.second.getString(FirebaseAnalytics.Param.ITEM_NAME));
        }
        assertEquals(List.of("LoginActivity", "LoginActivity-SignInButton", "MainActivity",
                "MainActivity-ProfileButton", "ProfileActivity", "ProfileActivity-ShareLay",
                "ProfileActivity-RateLay", "ProfileActivity-ContactUsLay"), names);
    }

    @Test
    public void updateNoticeShowsMessageWithOkayAndSkip() throws Exception {
        writeUpdates("yes", "1.0.5", "no");
        main = openMain();
        Dialog dialog = latestDialog();
        View view = dialogView();
        // Flag "yes" with a version other than 1.0.4 and forced "no" shows a cancelable notice
        // with Okay and Skip.
        assertEquals("New version\nPlease update", text(view, R.id.message));
        assertEquals("Okay", text(view, R.id.yes_button));
        assertEquals("Skip", text(view, R.id.no_button));
        assertEquals(View.VISIBLE, view.findViewById(R.id.yes_no_lay).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.okay_lay).getVisibility());
        assertTrue(shadowOf(dialog).isCancelable());

        // Okay opens the update link; Skip closes the notice.
        view.findViewById(R.id.yes_lay).performClick();
        assertEquals("https://example.com/app", shadowOf(main).getNextStartedActivity().getDataString());
        view.findViewById(R.id.no_lay).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateNoticeShowsOnlyOkayAndCannotBeCancelled() throws Exception {
        writeUpdates("yes", "1.0.5", "yes");
        main = openMain();
        Dialog dialog = latestDialog();
        View view = dialogView();
        // A forced notice shows only Okay, cannot be cancelled, and stays open after opening the
        // link.
        assertEquals(View.GONE, view.findViewById(R.id.yes_no_lay).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.okay_lay).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());

        view.findViewById(R.id.okay_lay).performClick();
        assertEquals("https://example.com/app", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noUpdateNoticeForSameVersionOrFlagNo() throws Exception {
        openMain();
        Dialog currency = latestDialog();
        // Written after main is open, so the screen reacts to each live change: flag "no" or the
        // installed version, 1.0.4, brings no dialog, while "2.0" does.
        writeUpdates("no", "1.0.5", "no");
        writeUpdates("yes", "1.0.4", "no");
        assertSame(currency, latestDialog());
        writeUpdates("yes", "2.0", "no");
        assertTrue(latestDialog() != currency);
    }

    @Test
    public void eachMainStartReplacesVersionRecord() throws Exception {
        // A prior record with a token is replaced whole: the new record has VersionCode "5", the
        // version name and time, and no TokenId.
        FirebaseDatabase.getInstance().getReference("Versions/" + USER_KEY)
                .setValue(Map.of("VersionCode", "4", "TokenId", "old-token"));
        openMain();

        @SuppressWarnings("unchecked")
        Map<String, Object> record = (Map<String, Object>) read("Versions/" + USER_KEY);
        assertEquals("5", record.get("VersionCode"));
        assertEquals("1.0.4", record.get("VersionName"));
        assertTrue(((String) record.get("DateTime")).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertNull(record.get("TokenId"));
    }

    @Test
    public void configurationChangeReappliesSystemThemeOnlyWhenThemeIsSystem() throws Exception {
        StorePreference preference = new StorePreference(app);
        // Theme 2 is dark, so the start applies MODE_NIGHT_YES.
        preference.setTheme(2);
        signIn();
        shadowOf(app).clearNextStartedActivities();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, launch()).setup();
        settle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // With a fixed theme, a system night-mode change leaves the mode alone.
        controller.configurationChange(uiMode(controller.get(), Configuration.UI_MODE_NIGHT_NO));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        preference.setTheme(0);
        // With theme 0, a configuration change sets the mode back to follow the system.
        controller.configurationChange(uiMode(controller.get(), Configuration.UI_MODE_NIGHT_YES));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    private static Configuration uiMode(Activity activity, int night) {
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        // Clears only the night bits of uiMode and sets the requested value, keeping its other
        // bits.
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
        return config;
    }
}
