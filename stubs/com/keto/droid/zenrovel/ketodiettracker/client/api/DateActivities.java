// Stand-in for the Fitbit client's day summary (see ../Fitbit.java).
package com.keto.droid.zenrovel.ketodiettracker.client.api;

import java.util.List;

/** The activities Fitbit logged on one day. */
public final class DateActivities {
    private final List<Activity> activities;

    public DateActivities(List<Activity> activities) {
        this.activities = activities;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    /** One logged activity; calories may be missing. */
    public static final class Activity {
        private final Float calories;

        public Activity(Float calories) {
            this.calories = calories;
        }

        public Float getCalories() {
            return calories;
        }
    }
}
