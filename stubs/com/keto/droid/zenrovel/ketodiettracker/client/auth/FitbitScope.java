// Stand-in for the Fitbit client's scopes (see ../Fitbit.java).
package com.keto.droid.zenrovel.ketodiettracker.client.auth;

/** The data a login asks access to. */
public enum FitbitScope {
    Activity
}
