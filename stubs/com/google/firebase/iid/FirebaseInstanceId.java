// Stand-in for Firebase's FirebaseInstanceId: the instance token is made locally, once per
// process run, as a random id (no Firebase server is reached).
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    public String getId() {
        return getToken().substring(0, 11);
    }
}
