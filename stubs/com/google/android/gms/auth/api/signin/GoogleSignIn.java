// Stand-in for Google Play services' GoogleSignIn: Google accounts are not reached; every
// sign-in yields the one local account of this device (id, name and e-mail of a local user;
// the id token is made from the requesting client id and the account id).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String EXTRA_CLIENT_ID = "com.google.android.gms.auth.SIGN_IN_CLIENT_ID";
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
        return Tasks.forResult(localAccount(data == null ? null : data.getStringExtra(EXTRA_CLIENT_ID)));
    }

    static GoogleSignInAccount localAccount(String clientId) {
        String idToken = "local." + (clientId == null ? "" : clientId) + "." + LOCAL_ID;
        return new GoogleSignInAccount(LOCAL_ID, LOCAL_EMAIL, LOCAL_NAME, idToken);
    }
}
