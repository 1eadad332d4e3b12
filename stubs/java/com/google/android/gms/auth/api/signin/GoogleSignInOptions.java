// Stand-in for Google Sign-In (GoogleSignInOptions), which this build cannot have;
// the sign-in stand-in keeps everything on the device, in memory and SharedPreferences.
package com.google.android.gms.auth.api.signin;

/** What a sign-in asks for; the stand-in only records whether the email was requested. */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    private final boolean requestEmail;

    private GoogleSignInOptions(boolean requestEmail) {
        this.requestEmail = requestEmail;
    }

    /** Builds options starting from existing ones. */
    public static final class Builder {

        private boolean requestEmail;

        public Builder(GoogleSignInOptions options) {
            this.requestEmail = options.requestEmail;
        }

        public Builder requestEmail() {
            requestEmail = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(requestEmail);
        }
    }
}
