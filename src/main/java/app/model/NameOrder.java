/*
 * Lists two name orders, AZ and its reverse ZA.
 */
package app.model;

public enum NameOrder {
    AZ,
    ZA
}
