package keto.droid.lappir.com.ketodiettracker;

/**
 * The build constants of the app, in the form the Android build generates them (the Maven build
 * has no generator for them).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "keto.droid.zenrovel.com.ketodiettracker";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 412;
    public static final String VERSION_NAME = "4.12";
}
