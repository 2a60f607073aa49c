// Stand-in for the Fitbit client's auth manager (see ../Fitbit.java); the app uses its callback.
package com.keto.droid.zenrovel.ketodiettracker.client.auth;

/** Holds the login callback the app implements. */
public final class FitbitAuthManager {
    private FitbitAuthManager() {
    }

    /** Told how a login ended. */
    public interface FitbitLoginCallback {
        void onLoginSuccessed(FitbitAuthToken token);

        void onLoginErrored(Throwable error);
    }
}
