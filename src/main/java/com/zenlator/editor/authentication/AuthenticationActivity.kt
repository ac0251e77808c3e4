/*
 * Lets the user sign in with Google and reports success back to whoever started this activity. The
 * button calls signIn on a FirebaseAuthentication created in onCreate, and onActivityResult
 * handles the result under RequestCodes.FIREBASE_AUTHENTICATION. It passes the account's ID token
 * to firebaseAuthWithGoogle with this activity as the listener. getUserDetails then sets RESULT_OK
 * and closes. firebaseAuthentication must be set in onCreate before a result arrives, because it
 * is dereferenced with !!.
 */
package com.zenlator.editor.authentication

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.zenlator.editor.R
import com.zenlator.editor.common.RequestCodes
import com.zenlator.editor.common.base.BaseActivity

class AuthenticationActivity:BaseActivity(), FirebaseAuthenticationListner{

    var firebaseAuthentication: FirebaseAuthentication? = null

    /**
     * Listener callback: the model is ignored, and the caller only learns of success through
     * RESULT_OK.
     */
    override fun getUserDetails(model: FirebaseUserAuthenticationModel?) {
        setResult(RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RequestCodes.FIREBASE_AUTHENTICATION) {
            if (resultCode == RESULT_OK) {
                val task: Task<GoogleSignInAccount> =
                    GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    // getResult throws ApiException when Google sign-in failed; the catch swallows
                    // it, so the activity stays open for another try.
                    val account = task.getResult(ApiException::class.java)
                    firebaseAuthentication!!.firebaseAuthWithGoogle(account.idToken,this)

                } catch (e: ApiException) {
                    // Google sign-in failed; nothing else is done
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication);

        // Initialized with this activity as context before any click can reach signIn.
        firebaseAuthentication = FirebaseAuthentication().apply {
            InitializeFirebaseAuthentication(this@AuthenticationActivity)
        }
        val btnSignIn = findViewById<SignInButton>(R.id.google_button)
        val imgClose = findViewById<ImageView>(R.id.imgClose)
        imgClose.setOnClickListener {
            finish()
        }

        btnSignIn.setOnClickListener {
            firebaseAuthentication?.signIn()

        }

    }
}
