// Stand-in for the Google account chooser that answers a sign-in intent: not part of Play
// services' API. A test's or the start command's own call stands for the user picking the
// device's local account; the intent it returns is what the chooser hands back as the result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class StandInSignIn {
    private StandInSignIn() {
    }

    public static Intent pickAccount(Intent signInIntent) {
        return new Intent().putExtra(GoogleSignIn.EXTRA_CLIENT_ID, signInIntent.getStringExtra(GoogleSignIn.EXTRA_CLIENT_ID))
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, GoogleSignIn.LOCAL_ID);
    }
}
