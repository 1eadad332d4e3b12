/*
 * Shows the signed-in user's name and e-mail and lets the user change settings kept in
 * StorePreference: theme, currency number format and default currency. It also offers links to
 * rate, share and contact the app. Stored values are read once in onCreate to fill the labels.
 * Each picker dialog writes the new value back, updates the matching label in place and calls
 * setResult(RESULT_OK) with an empty Intent, so the screen that started this one gets an OK
 * result. Themes are stored as 0, 1 and 2 and applied at once through ThemeHelper; currency
 * formats are stored as 0 and 1. Each click also logs a Firebase Analytics event named after the
 * control.
 */
package com.velvinex.cashbook;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvinex.cashbook.adapters.DefaultCurrencyAdapter;
import com.velvinex.cashbook.data.preference.StorePreference;
import com.velvinex.cashbook.theme.ThemeHelper;

public class ProfileActivity extends AppCompatActivity {

    AppCompatImageButton back_icon;
    /**
     * Kept as a field, unlike the other dialogs, because
     * OnDefaultCurrencyRecyclerviewClickListener must cancel it from outside
     * showDefaultCurrencyAlertDialog. Each opening of the dialog replaces it.
     */
    AlertDialog alertDialogDefaultCurrency;
    RelativeLayout default_currency_lay,currency_format_lay,theme_lay,contact_us_lay,share_our_app_lay,rate_our_app_lay;
    AppCompatTextView currency_icon,currency_format_text,theme_text,name,email_id,version_code;
    private StorePreference storePreference;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    private void initialFirebaseAnalytics(String screenName) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, screenName);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, screenName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Both are created before the analytics call and the label set-up below, which read them.
        storePreference = new StorePreference(getApplicationContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initialFirebaseAnalytics("ProfileActivity");

        version_code = findViewById(R.id.version_code);
        // With the shown BuildConfig this reads Version: 1.0.4.
        version_code.setText("Version: "+BuildConfig.VERSION_NAME);

        rate_our_app_lay = findViewById(R.id.rate_our_app_lay);
        rate_our_app_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialFirebaseAnalytics("ProfileActivity-RateLay");
                // The store listing URL is built from the running package name, so it follows
                // whatever id the app is installed under.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName().toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });

        share_our_app_lay = findViewById(R.id.share_our_app_lay);
        share_our_app_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialFirebaseAnalytics("ProfileActivity-ShareLay");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,"Hey I am using Cash Book to manage my cash books easily and seamlessly. You are awesome. \n To get this application kindly click this link."+"https://play.google.com/store/apps/details?id="+getPackageName().toString());
                // createChooser shows the app picker on every share instead of reusing a
                // remembered default app.
                startActivity(Intent.createChooser(intent,"Share via"));
            }
        });

        contact_us_lay = findViewById(R.id.contact_us_lay);
        contact_us_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialFirebaseAnalytics("ProfileActivity-ContactUsLay");
                // A mailto URI with ACTION_VIEW opens a mail app addressed to the support mailbox,
                // and the subject and greeting go along as extras.
                Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@examplesoft.example"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,"Examplesoft Inc - Report");
                emailIntent.putExtra(Intent.EXTRA_TEXT,"Dear Examplesoft Team, \n\n");
                startActivity(emailIntent);

            }
        });


        name = findViewById(R.id.name);
        email_id = findViewById(R.id.email_id);

        back_icon = findViewById(R.id.back_icon);
        currency_icon = findViewById(R.id.currency_icon);
        default_currency_lay = findViewById(R.id.default_currency_lay);
        currency_format_lay = findViewById(R.id.currency_format_lay);
        currency_format_text = findViewById(R.id.currency_format_text);
        theme_lay = findViewById(R.id.theme_lay);
        theme_text = findViewById(R.id.theme_text);

        // Stored theme 0 means system default and 1 means light. Any other value, including 2, is
        // shown as Dark. showThemeAlertDialog and SplashActivity use the same mapping.
        if(storePreference.getTheme() == 0)
        {
            theme_text.setText("System default");
        }
        else if(storePreference.getTheme() == 1)
        {
            theme_text.setText("Light");
        }
        else
        {
            theme_text.setText("Dark");
        }


        theme_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialFirebaseAnalytics("ProfileActivity-ThemeLay");
                showThemeAlertDialog();
            }
        });

        // Format 0 is the South Asian grouping, and every other value is shown as the million
        // format, matching showCurrencyFormatAlertDialog.
        if(storePreference.getCurrencyValueFormat() == 0) {
            currency_format_text.setText(getString(R.string.south_asian_format));
        }
        else  {
            currency_format_text.setText(getString(R.string.million_format));
        }

        currency_format_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialFirebaseAnalytics("ProfileActivity-CurrencyFormatLay");
                showCurrencyFormatAlertDialog();
            }
        });
        default_currency_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialFirebaseAnalytics("ProfileActivity-DefaultCurrencyLay");
                showDefaultCurrencyAlertDialog();
            }
        });
        // Shows the stored default currency as text. OnDefaultCurrencyRecyclerviewClickListener
        // refreshes this label after a new choice.
        currency_icon.setText(storePreference.getDefaultCurrency().toString());

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialFirebaseAnalytics("ProfileActivity-BackButton");
                onBackPressed();
            }
        });

        // getLastSignedInAccount returns null when no Google account has signed in to the app on
        // this device. In that case the name and e-mail views keep their layout text.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if(account != null) {
            name.setText(account.getDisplayName());
            email_id.setText(account.getEmail());
        }
    }
    /**
     * Builds a new currency list dialog each time it is opened. The adapter receives
     * OnDefaultCurrencyRecyclerviewClickListener, which closes this dialog and refreshes the
     * label. The dialog field is assigned before the adapter is created and before the dialog is
     * shown, so it is set before any click.
     */
    private void showDefaultCurrencyAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Inflating with a null parent means the root layout params in the dialog layout are not
        // applied; the dialog supplies its own window.
        View view = getLayoutInflater().inflate(R.layout.default_currency_alert_dialog, null);
        alertDialogBuilder.setView(view);
        alertDialogDefaultCurrency = alertDialogBuilder.create();

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        DefaultCurrencyAdapter defaultCurrencyAdapter = new DefaultCurrencyAdapter(ProfileActivity.this,new OnDefaultCurrencyRecyclerviewClickListener());
        recyclerView.setLayoutManager(new LinearLayoutManager(ProfileActivity.this));
        // RecyclerView accepts setHasStableIds only while the adapter has no observers, so this
        // call has to come before setAdapter, which registers one.
        defaultCurrencyAdapter.setHasStableIds(true);
        recyclerView.setAdapter(defaultCurrencyAdapter);
        defaultCurrencyAdapter.notifyDataSetChanged();
        alertDialogDefaultCurrency.show();
    }

    /**
     * Opens the currency format picker with the stored format preselected. Picking an option saves
     * it, updates the label and closes the dialog at once.
     */
    private void showCurrencyFormatAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.currency_format_alert_dialog, null);
        alertDialogBuilder.setView(view);
        AlertDialog alertDialog = alertDialogBuilder.create();


        RadioGroup format_lay = view.findViewById(R.id.format_lay);
        RadioButton south_asian_radio_button = view.findViewById(R.id.south_asian_radio_button);
        RadioButton million_radio_button = view.findViewById(R.id.million_radio_button);
        AppCompatButton apply_button = view.findViewById(R.id.apply_button);


        // The preselection is made before the change listener is attached, so it neither saves
        // anything nor closes the dialog.
        if(storePreference.getCurrencyValueFormat() == 0) {
            south_asian_radio_button.setChecked(true);
        }
        else  {
            million_radio_button.setChecked(true);
        }

        format_lay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the South Asian button is handled as the million
                // format, which stores 1.
                if (checkedId == R.id.south_asian_radio_button) {
                    south_asian_radio_button.setChecked(true);
                    storePreference.setCurrencyValueFormat(0);
                    currency_format_text.setText(getString(R.string.south_asian_format));
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                }
                else
                {
                    million_radio_button.setChecked(true);
                    storePreference.setCurrencyValueFormat(1);
                    currency_format_text.setText(getString(R.string.million_format));
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                }
                // Runs after either branch, so each new selection closes the dialog. Tapping the
                // button that is already checked is not a change, so the listener does not run and
                // the dialog stays open.
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }
    /**
     * Opens the theme picker with the stored theme checked. Each option saves its number (0, 1 or
     * 2), applies the theme through ThemeHelper, updates the label and closes the dialog. Tapping
     * the option that is already stored does nothing and leaves the dialog open.
     */
    private void showThemeAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.theme_alert_dialog, null);
        alertDialogBuilder.setView(view);
        AlertDialog alertDialog = alertDialogBuilder.create();

        AppCompatCheckedTextView default_theme = view.findViewById(R.id.default_theme);
        AppCompatCheckedTextView light_theme = view.findViewById(R.id.light_theme);
        AppCompatCheckedTextView dark_theme = view.findViewById(R.id.dark_theme);

        if(storePreference.getTheme() == 0)
        {
            default_theme.setChecked(true);
        }
        else if(storePreference.getTheme() == 1)
        {
            light_theme.setChecked(true);
        }
        else
        {
            dark_theme.setChecked(true);
        }

        default_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(storePreference.getTheme() != 0) {
                    storePreference.setTheme(0);
                    // On Android 9 (P) and later the system default is applied as default; older
                    // versions get battery instead, just as SplashActivity does at start-up.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        ThemeHelper.INSTANCE.applyTheme("default");
                    } else {
                        ThemeHelper.INSTANCE.applyTheme("battery");
                    }

                    alertDialog.cancel();
                    theme_text.setText("System default");
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                }
            }
        });

        light_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(storePreference.getTheme() != 1) {
                    storePreference.setTheme(1);
                    ThemeHelper.INSTANCE.applyTheme("light");
                    alertDialog.cancel();
                    theme_text.setText("Light");
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                }
            }
        });
        dark_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(storePreference.getTheme() != 2) {
                    // Dark is stored as 2, although the label code also shows Dark for any value
                    // other than 0 and 1.
                    storePreference.setTheme(2);
                    ThemeHelper.INSTANCE.applyTheme("dark");
                    alertDialog.cancel();
                    theme_text.setText("Dark");
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                }
            }
        });
        alertDialog.show();
    }

    /**
     * An inner, non-static class, so it can reach the activity's dialog, label and preference
     * fields. It re-reads the stored default currency instead of reading the clicked view, so the
     * label shows whatever value is saved when the click arrives.
     */
    private class OnDefaultCurrencyRecyclerviewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            alertDialogDefaultCurrency.cancel();
            currency_icon.setText(storePreference.getDefaultCurrency().toString());
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
    }
}
