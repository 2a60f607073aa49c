/*
 * Holds one version row of a consumable, tied to its parent by consumableIndexId. The single
 * archive flag is read under two names, and ArchiveState is the partial row that changes only that
 * flag.
 */
package app.entity

import app.model2.DateTimeValue

/**
 * One version of a consumable (table `consumable_version_index`); editing a food archives the old
 * version and adds a new one.
 */
data class ConsumableVersionIndex(
    val id: Long,
    val consumableIndexId: Long,
    val name: String,
    val updatedAtDate: DateTimeValue,
    val isArchived: Boolean,
    val isIngredient: Boolean
) {
    /** An archived version is an old one, replaced or deleted. */
    val isOld: Boolean get() = isArchived
    /**
     * Reads the same flag as isOld, so from this row alone a replaced version cannot be told apart
     * from a deleted one.
     */
    val isDeleted: Boolean get() = isArchived

    /** Partial row for archiving a version. */
    data class ArchiveState(
        val id: Long,
        val isArchived: Boolean
    )

    companion object {
        const val COL__LOCAL_ID = "id"
        const val COL__REMOTE_ID = "remote_id"
    }
}
