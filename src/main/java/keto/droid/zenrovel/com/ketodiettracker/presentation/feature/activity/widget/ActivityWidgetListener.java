/*
 * Callbacks that ask a widget to refresh or give it an Exercise as its new state.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget;

import app.diet.Exercise;

public interface ActivityWidgetListener {
    void onRefresh();

    void setWidgetState(Exercise exercise);
}
