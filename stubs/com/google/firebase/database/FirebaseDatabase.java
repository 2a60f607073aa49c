// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which no
// reachable registry serves. The app only obtains the instance and sets persistence and the log
// level, which the instance keeps; it reads and writes no data.
package com.google.firebase.database;

/** The app-wide database instance. */
public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private boolean persistenceEnabled;
    private Logger.Level logLevel = Logger.Level.INFO;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public synchronized void setPersistenceEnabled(boolean isEnabled) {
        // Set at any time here; the real database throws once the instance has been used.
        this.persistenceEnabled = isEnabled;
    }

    public synchronized void setLogLevel(Logger.Level logLevel) {
        this.logLevel = logLevel;
    }
}
