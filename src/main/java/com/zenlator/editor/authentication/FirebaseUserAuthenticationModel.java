package com.zenlator.editor.authentication;

/**
 * The signed-in user: Firebase uid, name and e-mail.
 */
public class FirebaseUserAuthenticationModel {
    private final String userId;
    private final String name;
    private final String email;

    /**
     * Immutable. The name and e-mail come straight from FirebaseUser and can be null.
     */
    public FirebaseUserAuthenticationModel(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
