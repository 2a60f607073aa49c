// Stand-in for the Fitbit client's token (see ../Fitbit.java).
package com.keto.droid.zenrovel.ketodiettracker.client.auth;

/** The access token a successful login would yield; none is ever issued here. */
public final class FitbitAuthToken {
    private FitbitAuthToken() {
    }
}
