/*
 * Whenever Firebase reports a refreshed instance ID token, fetches the current token and saves it
 * through Preferences; the log records only that a refresh happened, not the token.
 */
package com.android.inputmethodcommon;

import android.util.Log;

import app.common.Preferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService2 extends FirebaseInstanceIdService {

    Preferences preferenceHelper;

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        preferenceHelper = new Preferences(this);
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        preferenceHelper.saveToken(refreshedToken);
        Log.d("MyFirebaseIIDService", "Refreshed token");
    }
}
