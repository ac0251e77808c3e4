/*
 * Runs a sign-in flow with no layout of its own: onCreate builds a Google Sign-In client that
 * requests an ID token and email, then starts the sign-in screen at once. The Google ID token that
 * comes back is exchanged for a Firebase credential, and after that the Firebase user's own ID
 * token is fetched. On success it saves the user's email, name, uid and token, requests an OCR
 * access token with that token, asks the OCR popup to reopen and finishes. A failed Google
 * sign-in, Firebase sign-in or token fetch also finishes the activity, and the last two show a
 * toast first.
 */
package com.android.inputmethod.keyboard.ocr;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.inputmethod.keyboard.ocr.dataclass.UserLoginData;
import com.android.inputmethod.keyboard.ocr.datahandler.OCRResultHandler;
import com.android.inputmethod.keyboard.ocr.datahandler.OCRUserDataHandler;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;

public final class UserLoginOCR extends AppCompatActivity {

    private GoogleSignInClient googleSignInClient;
    private FirebaseAuth auth;
    /**
     * The request code links onActivityResult back to the sign-in screen that signIn launches.
     */
    private final int RC_SIGN_IN = 1001;


    private final void firebaseAuthWithGoogle(String idToken) {
        FirebaseAuth firebaseAuth = null;
        // The credential is built from the Google ID token alone, with no access token.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, (String) null);
        Intrinsics.checkNotNullExpressionValue(credential, "getCredential(...)");

        FirebaseAuth firebaseAuth2 = this.auth;
        if (firebaseAuth2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auth");
        } else {
            firebaseAuth = firebaseAuth2;
        }
        // Passing the activity ties the listener to its lifecycle, so the listener is removed if
        // the activity stops before the task completes.
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this,
                task -> onSignInComplete(UserLoginOCR.this, task));
    }

    private static void onSignInComplete(UserLoginOCR activity, Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            FirebaseAuth firebaseAuth = activity.auth;
            if (firebaseAuth == null) {
                Intrinsics.throwUninitializedPropertyAccessException("auth");
                firebaseAuth = null;
            }
            FirebaseUser user = firebaseAuth.getCurrentUser();
            if (user != null) {
                // Name and email are passed on unchanged even when the account leaves them null.
                String name = user.getDisplayName();
                String email = user.getEmail();
                String uid = user.getUid();
                Intrinsics.checkNotNullExpressionValue(uid, "getUid(...)");
                // getIdToken(false) reuses a cached token unless it has expired. The Firebase
                // token, not the Google one, is what gets stored and sent on.
                user.getIdToken(false).addOnCompleteListener(
                        tokenTask -> onIdTokenComplete(email, name, uid, activity, tokenTask));
            }
        } else {
            task.getException();
            // If the task holds no exception, the message ends with the text "null".
            Toast.makeText(activity, "Login Failed! " + task.getException(), Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    private static void onIdTokenComplete(String email, String name, String uid, UserLoginOCR activity, Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            String token = null;
            // A missing result leaves token as null, and that null is still passed to saveUserData
            // and generateOCRAccessToken.
            GetTokenResult tokenResult = (GetTokenResult) task.getResult();
            if (tokenResult != null) {
                token = tokenResult.getToken();
            }
            // The steps run in order: store the user, request the OCR access token, then ask the
            // result handler to reopen the popup. ScanForOcrPopupView.showPopupAfterLogin shows it
            // again at its last anchor, and the activity finishes last.
            OCRUserDataHandler.INSTANCE.saveUserData(new UserLoginData(email, name, uid, token), activity);
            OCRUtility.INSTANCE.generateOCRAccessToken(activity, token);
            OCRResultHandler.INSTANCE.showPopupViewAfterLogin();
            activity.finish();
            return;
        }
        // A failed token fetch shows the failure and closes the activity, as a failed sign-in does.
        Exception exception = task.getException();
        new StringBuilder().append("firebaseAuthWithGoogle: exception: ").append(exception);
        Toast.makeText(activity, "Login Failed! " + exception, Toast.LENGTH_LONG).show();
        activity.finish();
    }

    private final void signIn() {
        GoogleSignInClient googleSignInClient;

        GoogleSignInClient googleSignInClient2 = this.googleSignInClient;
        if (googleSignInClient2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleSignInClient");
            googleSignInClient = null;
        } else {
            googleSignInClient = googleSignInClient2;
        }
        Intent signInIntent = googleSignInClient.getSignInIntent();
        Intrinsics.checkNotNullExpressionValue(signInIntent, "getSignInIntent(...)");
        // startActivityForResult sends the chosen account back to onActivityResult under
        // RC_SIGN_IN.
        startActivityForResult(signInIntent, this.RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For any other request code, only the superclass handling runs.
        if (requestCode == this.RC_SIGN_IN) {
            Task<GoogleSignInAccount> signInTask = GoogleSignIn.getSignedInAccountFromIntent(data);
            Intrinsics.checkNotNullExpressionValue(signInTask, "getSignedInAccountFromIntent(...)");
            try {
                // getResult throws ApiException when sign-in is cancelled or fails, and the catch
                // below closes the activity without a message. A null ID token throws from
                // checkNotNull instead and is not caught here.
                String idToken = ((GoogleSignInAccount) signInTask.getResult(ApiException.class)).getIdToken();
                Intrinsics.checkNotNull(idToken);
                firebaseAuthWithGoogle(idToken);
            } catch (ApiException e) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestIdToken with the web client id is what makes the account carry an ID token for
        // firebaseAuthWithGoogle.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
        Intrinsics.checkNotNullExpressionValue(gso, "build(...)");
        this.googleSignInClient = GoogleSignIn.getClient(this, gso);
        this.auth = FirebaseAuth.getInstance();
        // Sign-in starts straight away, and no layout is set for this activity.
        signIn();
    }
}
