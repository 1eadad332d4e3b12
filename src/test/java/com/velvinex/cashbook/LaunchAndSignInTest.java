/*
 * Follows the launch path from the splash screen. With no signed-in account it routes to
 * LoginActivity, and with one it routes to MainActivity, applying the saved theme code on the way.
 * Sign-in is answered with a fixed Google account, and the result is checked in the Users node,
 * the next screen and the toast. A cancelled answer must leave nothing written and the login
 * screen open.
 */
package com.velvinex.cashbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.velvinex.cashbook.data.preference.StorePreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Launch routing and Google sign-in. */
public class LaunchAndSignInTest extends CashBookTestBase {

    @Test
    public void launchWithoutAccountOpensLogin() throws Exception {
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launchAppliesSavedTheme() throws Exception {
        // Codes 2, 1 and 0 must give night mode yes, no and follow-system. Each launch rereads the
        // preference, so a later setTheme takes effect on the next launch.
        new StorePreference(app).setTheme(2);
        launch();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        new StorePreference(app).setTheme(1);
        launch();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        new StorePreference(app).setTheme(0);
        launch();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void signInWritesUserOpensMainAndIsRemembered() throws Exception {
        LoginActivity login = signIn();

        @SuppressWarnings("unchecked")
        Map<String, Object> user = (Map<String, Object>) read("Users/" + USER_KEY);
        assertEquals(EMAIL, user.get("Email"));
        assertEquals("Test User", user.get("Name"));
        assertEquals("42", user.get("Id"));
        // Two-digit day and month, four-digit year, then the time to the second, separated by one
        // space.
        assertTrue(((String) user.get("DateTime")).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("Welcome to the Cash Book !", ShadowToast.getTextOfLatestToast());

        // Being remembered means a second launch goes straight to the main screen without signing
        // in again.
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cancelledSignInHidesProgressAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapSignIn(login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.progress_bar).getVisibility());
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The sign-in result is matched by this request code when it returns.
        assertEquals(100, started.requestCode);
        Intent signInIntent = started.intent;

        shadowOf(login).receiveResult(signInIntent, Activity.RESULT_CANCELED, null);
        settle();

        assertEquals(View.GONE, login.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("Kindly try again !", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
        // Null at Users means nothing was written for any user.
        assertNull(read("Users"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
