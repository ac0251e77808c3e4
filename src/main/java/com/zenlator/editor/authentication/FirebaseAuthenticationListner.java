package com.zenlator.editor.authentication;

/**
 * Hears of a finished Firebase sign-in, with the signed-in user's details.
 */
public interface FirebaseAuthenticationListner {
    /**
     * Called only after a successful sign-in. Failures never reach it.
     */
    void getUserDetails(FirebaseUserAuthenticationModel model);
}
