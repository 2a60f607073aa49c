// Stand-in for the app maker's own Fitbit client (com.keto.droid.zenrovel.ketodiettracker.client),
// which is not in the tree and no registry serves. Signing in to Fitbit is a web service that is
// not rebuilt here: the client reports that no one is logged in, a login does not succeed, and
// asking for a day's activities fails as unauthorised.
package com.keto.droid.zenrovel.ketodiettracker.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.keto.droid.zenrovel.ketodiettracker.client.api.DateActivities;
import com.keto.droid.zenrovel.ketodiettracker.client.api.FitbitClient;
import com.keto.droid.zenrovel.ketodiettracker.client.auth.FitbitAuthManager;
import com.keto.droid.zenrovel.ketodiettracker.client.auth.FitbitScope;

import java.util.Date;

import io.reactivex.rxjava3.core.Observable;

/** The app-wide Fitbit client: its session (none) and the activity call. */
public final class Fitbit {
    /** The single client; Kotlin callers read it as Fitbit.instance, Java ones by getInstance(). */
    public static final Fitbit instance = new Fitbit();

    private Fitbit() {
    }

    public static Fitbit getInstance() {
        return instance;
    }

    /** No session can exist without the sign-in service. */
    public boolean isLogin() {
        return false;
    }

    /**
     * Would open Fitbit's sign-in page; that service is not here, so the callback is told, after
     * the caller returns, that the login failed.
     */
    public void login(Context context, FitbitScope[] scopes, FitbitAuthManager.FitbitLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onLoginErrored(
                new FitbitClient.FitbitAuthException("Fitbit sign-in is not available")));
    }

    public void logout() {
    }

    /** The activities of one day; without a session the call fails as unauthorised. */
    public Observable<DateActivities> getDateActivities(Date date) {
        return Observable.error(new FitbitClient.FitbitAuthException("Not logged in to Fitbit"));
    }
}
