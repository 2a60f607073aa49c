/*
 * Bridges lifecycle events to an ActivityWidgetFragmentViewModel: the androidx lifecycle machinery
 * calls callMethods with each event, and only ON_START, outside the on-any pass, leads to the
 * receiver's onLifeCycleResume.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ActivityWidgetFragmentViewModel_LifecycleAdapter implements GeneratedAdapter {
    final ActivityWidgetFragmentViewModel receiver;

    ActivityWidgetFragmentViewModel_LifecycleAdapter(ActivityWidgetFragmentViewModel activityWidgetFragmentViewModel) {
        this.receiver = activityWidgetFragmentViewModel;
    }

    @Override
    public void callMethods(LifecycleOwner lifecycleOwner, Lifecycle.Event event, boolean onAny, MethodCallsLogger methodCallsLogger) {
        boolean hasLogger = methodCallsLogger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                // With a MethodCallsLogger, approveCall must first grant this method name with
                // call type 1, which keeps it from running twice for one event; with no logger the
                // call always goes ahead.
                if (!hasLogger || methodCallsLogger.approveCall("onLifeCycleResume", 1)) {
                    this.receiver.onLifeCycleResume();
                }
            }
        }
    }
}
