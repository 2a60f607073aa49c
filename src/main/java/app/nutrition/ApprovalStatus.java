/*
 * Three approval states: APPROVED, PENDING_OBSOLETE and OBSOLETE.
 */
package app.nutrition;

public enum ApprovalStatus {
    APPROVED, PENDING_OBSOLETE, OBSOLETE
}
