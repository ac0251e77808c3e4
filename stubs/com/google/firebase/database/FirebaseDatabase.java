// Stand-in for Firebase's FirebaseDatabase: only the persistence setting is held.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private boolean persistenceEnabled;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * This never throws, while Firebase throws once the database has been used.
     */
    public synchronized void setPersistenceEnabled(boolean isEnabled) {
        persistenceEnabled = isEnabled;
    }

    public synchronized boolean isPersistenceEnabled() {
        return persistenceEnabled;
    }
}
