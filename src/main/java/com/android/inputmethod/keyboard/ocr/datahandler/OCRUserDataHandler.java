/*
 * Stores and clears the signed-in user's name, email, id and Firebase token through
 * app.common.Preferences, and performs logout. getUserData and saveUserData copy fields one by one
 * between UserLoginData and a fresh Preferences wrapper built from the given context. Logout signs
 * out of Firebase and Google, then blanks the stored user fields and removes the OCR history, so
 * the next user starts with none.
 */
package com.android.inputmethod.keyboard.ocr.datahandler;

import app.common.Preferences;

import android.content.Context;
import android.widget.Toast;

import com.android.inputmethod.keyboard.ocr.dataclass.UserLoginData;
import com.android.inputmethod.latin.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;

import org.jetbrains.annotations.NotNull;

public final class OCRUserDataHandler {
    @NotNull
    public static final OCRUserDataHandler INSTANCE = new OCRUserDataHandler();

    private OCRUserDataHandler() {}

    @NotNull
    public final UserLoginData getUserData(@NotNull Context context) {
        Preferences userPreferences = new Preferences(context);
        String userName = userPreferences.getUserName();
        String userId = userPreferences.getUserId();
        String userEmail = userPreferences.getUserEmail();
        String firebaseToken = userPreferences.getFirebaseToken();
        // The constructor takes email, name, id, token, an order that differs from the reads
        // above. All four are String, so a swapped argument would compile.
        return new UserLoginData(userEmail, userName, userId, firebaseToken);
    }

    public final void saveUserData(@NotNull UserLoginData userLoginData, @NotNull Context context) {
        Preferences userPreferences = new Preferences(context);
        userPreferences.setUserName(userLoginData.getUserName());
        userPreferences.setUserEmail(userLoginData.getUserEmail());
        userPreferences.setUserId(userLoginData.getUserId());
        userPreferences.setFirebaseToken(userLoginData.getFirebaseToken());
    }

    /**
     * After logout getUserData returns empty name, email, id and token.
     */
    private final void deleteCurrentUserData(Context context) {
        // Clear logged-in user
        Preferences userPreferences = new Preferences(context);
        userPreferences.setUserName("");
        userPreferences.setUserEmail("");
        userPreferences.setUserId("");
        userPreferences.setFirebaseToken("");
        // Clear sharedPreference OCR history
        OCRSharedPrefsHandler.INSTANCE.deleteAllOcrHistory(context);
    }

    public final void logoutUser(@NotNull Context context) {
        // Firebase sign out
        FirebaseAuth.getInstance().signOut();
        // Build GoogleSignInOptions
        GoogleSignInOptions gso = (new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN))
                .requestIdToken(context.getString(R.string.default_web_client_id)).requestEmail().build();
        // Initialize GoogleSignInClient
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(context, gso);
        // signOut starts an asynchronous Task, and the next line runs without waiting for it to
        // finish.
        googleSignInClient.signOut();
        // This also shows the "All OCR history deleted" toast from deleteAllOcrHistory, so logout
        // shows two toasts in a row.
        deleteCurrentUserData(context);
        // Show toast
        Toast.makeText(context, "Logged out successfully", Toast.LENGTH_SHORT).show();
    }
}
