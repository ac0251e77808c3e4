package com.zenlator.editor.authentication;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.zenlator.editor.R;
import com.zenlator.editor.common.RequestCodes;

/**
 * Signs the user in to Firebase with a Google account, for template backups; userId is the
 * signed-in user's uid, or null.
 */
public class FirebaseAuthentication {

    private Activity activity;
    private FirebaseAuth firebaseAuth;
    private GoogleSignInClient googleSignInClient;

    /**
     * Must run before signIn or firebaseAuthWithGoogle, since both use the fields set here.
     */
    public void InitializeFirebaseAuthentication(Activity activity) {
        this.activity = activity;
        firebaseAuth = FirebaseAuth.getInstance();
        // requestIdToken with the web client id makes the Google result carry the ID token that
        // firebaseAuthWithGoogle turns into a Firebase credential.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(activity, options);
    }

    /** Opens Google's account chooser; its answer comes back as RequestCodes.FIREBASE_AUTHENTICATION. */
    public void signIn() {
        activity.startActivityForResult(googleSignInClient.getSignInIntent(), RequestCodes.FIREBASE_AUTHENTICATION);
    }

    public void firebaseAuthWithGoogle(String idToken, FirebaseAuthenticationListner listener) {
        firebaseAuth.signInWithCredential(GoogleAuthProvider.getCredential(idToken, null))
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        FirebaseUser user = firebaseAuth.getCurrentUser();
                        listener.getUserDetails(new FirebaseUserAuthenticationModel(
                                user.getUid(), user.getDisplayName(), user.getEmail()));
                    }
                });
    }

    public String getUserId() {
        // Also works before InitializeFirebaseAuthentication, by asking the shared FirebaseAuth
        // instance directly. It is null when no one is signed in.
        FirebaseUser user = firebaseAuth == null ? FirebaseAuth.getInstance().getCurrentUser() : firebaseAuth.getCurrentUser();
        return user == null ? null : user.getUid();
    }
}
