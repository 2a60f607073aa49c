/*
 * Declares typed reads by key or name; float, int, long and string each have a plain getter and an
 * OrNull variant, while boolean has only the plain one.
 */
package app.db.migration;

public interface PrefsReader {
    boolean getBoolean(String key);

    float getFloat(String key);

    Float getFloatOrNull(String name);

    int getInt(String key);

    Integer getIntOrNull(String name);

    long getLong(String key);

    Long getLongOrNull(String name);

    String getString(String name);

    String getStringOrNull(String name);
}
