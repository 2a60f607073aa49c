// Stand-in for the AppsFlyer SDK's event names (see AppsFlyerLib).
package com.appsflyer;

public final class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";

    private AFInAppEventType() {
    }
}
