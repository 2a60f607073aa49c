// Stand-in for Firebase Remote Config's value (see FirebaseRemoteConfig.java).
package com.google.firebase.remoteconfig;

/** One config value; an unset key has none, and reading it throws. */
public final class FirebaseRemoteConfigValue {
    private final String key;
    private final String value;

    FirebaseRemoteConfigValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String asString() {
        return require();
    }

    public long asLong() {
        return Long.parseLong(require().trim());
    }

    public boolean asBoolean() {
        String text = require().trim().toLowerCase();
        if (text.equals("true") || text.equals("1")) {
            return true;
        }
        if (text.equals("false") || text.equals("0")) {
            return false;
        }
        throw new IllegalArgumentException("[Value: " + text + "] cannot be converted to a boolean.");
    }

    /**
     * An unset key throws here, unlike Firebase, which gives its static default: "", 0 or false.
     */
    private String require() {
        if (value == null) {
            throw new IllegalArgumentException("No remote config value for key " + key);
        }
        return value;
    }
}
