/*
 * Declares writes that take the value first and the key second; the boolean, float, int and long
 * writes take boxed types.
 */
package app.db.migration;

public interface PrefsWriter {
    void putBoolean(Boolean value, String key);

    void putFloatOrNull(Float value, String key);

    void putIntOrNull(Integer value, String key);

    void putLongOrNull(Long value, String key);

    void putString(String value, String key);
}
