// Stand-in for Google Play services' GoogleSignIn: Google accounts are not reached; a sign-in
// that the user completes (StandInSignIn) yields the one local account of this device (id, name
// and e-mail of a local user; the id token is made from the requesting client id and the account
// id). Any other intent, or none, is a cancelled sign-in, as with the real service.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String EXTRA_CLIENT_ID = "com.google.android.gms.auth.SIGN_IN_CLIENT_ID";
    static final String EXTRA_ACCOUNT_ID = "com.google.android.gms.auth.SIGN_IN_ACCOUNT_ID";
    static final int SIGN_IN_CANCELLED = 12501;
    static final String LOCAL_ID = "local-user";
    static final String LOCAL_EMAIL = "local.user@localhost";
    static final String LOCAL_NAME = "Local User";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !LOCAL_ID.equals(data.getStringExtra(EXTRA_ACCOUNT_ID))) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "Sign-in was cancelled"));
        }
        return Tasks.forResult(localAccount(data.getStringExtra(EXTRA_CLIENT_ID)));
    }

    static GoogleSignInAccount localAccount(String clientId) {
        // This token is not a Google-signed JWT like the real one, so Google's token checks reject
        // it.
        String idToken = "local." + (clientId == null ? "" : clientId) + "." + LOCAL_ID;
        return new GoogleSignInAccount(LOCAL_ID, LOCAL_EMAIL, LOCAL_NAME, idToken);
    }
}
