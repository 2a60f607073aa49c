// Stand-in for the Fitbit client's API class (see ../Fitbit.java); the app uses its auth error.
package com.keto.droid.zenrovel.ketodiettracker.client.api;

/** Holds the error of a call without a valid session. */
public final class FitbitClient {
    private FitbitClient() {
    }

    /** A call was refused: no session, or the session has ended. */
    public static final class FitbitAuthException extends Exception {
        public FitbitAuthException(String message) {
            super(message);
        }
    }
}
