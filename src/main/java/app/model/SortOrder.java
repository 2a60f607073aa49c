/*
 * Lists two alphabetical orders plus ordering by recent and by frequent.
 */
package app.model;

public enum SortOrder {
    AZ,
    ZA,
    BY_RECENT,
    BY_FREQUENT
}
