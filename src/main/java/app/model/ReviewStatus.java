/*
 * Lists four review outcomes: on review, rejected, published and error.
 */
package app.model;

public enum ReviewStatus {
    ON_REVIEW,
    REJECTED,
    PUBLISHED,
    ERROR
}
