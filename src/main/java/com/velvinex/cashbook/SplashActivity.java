/*
 * Start-up screen that applies the saved theme choice and shows the splash layout. Half a second
 * later it opens LoginActivity when no Google account has signed in before, or MainActivity when
 * one has. The theme is applied before super.onCreate and setContentView, so it is set before the
 * layout is inflated. The delayed switch runs on a Timer, which onDestroy cancels.
 */
package com.velvinex.cashbook;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.velvinex.cashbook.data.preference.StorePreference;
import com.velvinex.cashbook.theme.ThemeHelper;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {
    private StorePreference storePreference;
    private Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        storePreference = new StorePreference(getApplicationContext());
        // Same mapping as the profile screen: 0 follows the system (default on Android 9 and
        // later, battery below that), 1 is light, and any other value is dark.
        if(storePreference.getTheme() == 0)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ThemeHelper.INSTANCE.applyTheme("default");
            } else {
                ThemeHelper.INSTANCE.applyTheme("battery");
            }
        }
        else if(storePreference.getTheme() == 1)
        {
            ThemeHelper.INSTANCE.applyTheme("light");
        }
        else
        {
            ThemeHelper.INSTANCE.applyTheme("dark");
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        callMainScreen();


    }
    /**
     * Each Timer starts its own thread and fires once after 500 ms, unless the splash screen is
     * closed first. finish removes the splash screen from the back stack.
     */
    private void callMainScreen() {

        // A remembered account from an earlier sign-in skips the login screen.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if(account == null)
        {
            timer = new Timer();
            timer.schedule( new TimerTask() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                }
            }, 500 );
        }
        else
        {
            timer = new Timer();
            timer.schedule( new TimerTask() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }, 500 );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the splash is destroyed within the 500 ms, cancelling drops the pending task, so no
        // activity is started afterwards.
        if (timer != null) timer.cancel();
    }
}
