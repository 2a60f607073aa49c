// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk), an ad-attribution service that is
// not rebuilt here: the real SDK would report to its own servers, which this machine must not reach.
// It takes the calls AnalyticsTracker makes and keeps nothing but a log line per event.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private boolean debugLog;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        return this;
    }

    public void start(Application application) {
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    /**
     * Unlike the real SDK, which sends the event, this only logs it, and only after
     * setDebugLog(true).
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (debugLog) Log.d("AppsFlyer", eventName + " " + eventValues);
    }
}
