// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no reachable
// registry serves. The app only obtains the instance (for the remote config source); no one signs in.
package com.google.firebase.auth;

/** The app-wide authentication instance. */
public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }
}
