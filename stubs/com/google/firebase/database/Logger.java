// Stand-in for Firebase Realtime Database's Logger (see FirebaseDatabase.java).
package com.google.firebase.database;

/** The database's logger; the app names only its levels. */
public interface Logger {
    enum Level {
        DEBUG, INFO, WARN, ERROR, NONE
    }
}
