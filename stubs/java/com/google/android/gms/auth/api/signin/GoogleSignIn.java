// Stand-in for Google Sign-In (GoogleSignIn), which this build cannot have;
// it reads the account from the sign-in result Intent and remembers it in SharedPreferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Entry point for signing in. */
public final class GoogleSignIn {

    /** The result Intent extra that holds the signed-in {@link GoogleSignInAccount}. */
    public static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.api.signin.EXTRA_ACCOUNT";

    private static final String PREFS_NAME = "google_sign_in_stand_in";
    private static final String KEY_PRESENT = "present";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_DISPLAY_NAME = "display_name";
    private static final String KEY_ID = "id";

    /** The application context from the latest getClient call, for saving the account. */
    private static Context applicationContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        synchronized (GoogleSignIn.class) {
            applicationContext = applicationOf(activity);
        }
        return new GoogleSignInClient(options);
    }

    /**
     * A completed Task with the account in {@code data}, which is then remembered as the last
     * signed-in account; or, when there is none (null data or no extra: cancelled), a failed
     * Task holding an ApiException with status CANCELED.
     */
    @SuppressWarnings("deprecation")
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Parcelable extra = data == null ? null : data.getParcelableExtra(EXTRA_ACCOUNT);
        if (!(extra instanceof GoogleSignInAccount)) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        GoogleSignInAccount account = (GoogleSignInAccount) extra;
        Context context;
        synchronized (GoogleSignIn.class) {
            context = applicationContext;
        }
        if (context != null) {
            prefs(context).edit()
                    .putBoolean(KEY_PRESENT, true)
                    .putString(KEY_EMAIL, account.getEmail())
                    .putString(KEY_DISPLAY_NAME, account.getDisplayName())
                    .putString(KEY_ID, account.getId())
                    .commit();
        }
        return Tasks.forResult(account);
    }

    /** The account remembered in this application's preferences, or null when none. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(applicationOf(context));
        if (!prefs.getBoolean(KEY_PRESENT, false)) {
            return null;
        }
        return new GoogleSignInAccount(
                prefs.getString(KEY_EMAIL, null),
                prefs.getString(KEY_DISPLAY_NAME, null),
                prefs.getString(KEY_ID, null));
    }

    private static Context applicationOf(Context context) {
        Context application = context.getApplicationContext();
        return application != null ? application : context;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
