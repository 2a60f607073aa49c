/*
 * Three origins of data: SOURCE, TRANSFORMED or NONE.
 */
package cachekey;

public enum DataSource {
    SOURCE,
    TRANSFORMED,
    NONE
}
