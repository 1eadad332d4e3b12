// Stand-in for Google Sign-In (GoogleSignInClient), which this build cannot have;
// the sign-in stand-in keeps everything on the device, in memory and SharedPreferences.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/** Makes the Intent that starts a sign-in. */
public class GoogleSignInClient {

    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * An Intent with action "com.google.android.gms.auth.GOOGLE_SIGN_IN". Nothing in this build
     * answers it; whoever does puts a {@link GoogleSignInAccount} in the result under
     * {@link GoogleSignIn#EXTRA_ACCOUNT}.
     */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
