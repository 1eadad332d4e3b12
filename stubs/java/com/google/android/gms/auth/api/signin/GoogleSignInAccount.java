// Stand-in for Google Sign-In (GoogleSignInAccount), which this build cannot have;
// the sign-in stand-in keeps everything on the device, in memory and SharedPreferences.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

/** A signed-in Google account: email, display name and id. */
public class GoogleSignInAccount implements Parcelable {

    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR =
            new Parcelable.Creator<GoogleSignInAccount>() {
                @Override
                public GoogleSignInAccount createFromParcel(Parcel in) {
                    String email = in.readString();
                    String displayName = in.readString();
                    String id = in.readString();
                    return new GoogleSignInAccount(email, displayName, id);
                }

                @Override
                public GoogleSignInAccount[] newArray(int size) {
                    return new GoogleSignInAccount[size];
                }
            };

    /**
     * This stub keeps only email, display name and id, parcelled in that order; the library's
     * account also carries an ID token, photo URL and granted scopes.
     */
    private final String email;
    private final String displayName;
    private final String id;

    public GoogleSignInAccount(String email, String displayName, String id) {
        this.email = email;
        this.displayName = displayName;
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(email);
        out.writeString(displayName);
        out.writeString(id);
    }
}
