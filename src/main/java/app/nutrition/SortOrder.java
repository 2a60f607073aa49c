/*
 * Two sort orders, AZ and ZA.
 */
package app.nutrition;

public enum SortOrder {
    AZ,
    ZA
}
