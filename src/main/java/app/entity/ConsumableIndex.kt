/*
 * A row of consumable_index, with a nested partial row used to toggle the favourite flag.
 * IndexUpdate's default update time is read when each instance is built, so copies keep that time.
 */
package app.entity

import app.model2.DateTimeValue
import app.model2.RegionCode

/**
 * A food or recipe as the user knows it across its versions (table `consumable_index`).
 */
data class ConsumableIndex(
    val id: Long,
    val regionCode: RegionCode,
    val createdAt: DateTimeValue,
    val isFavorite: Boolean,
    val updatedAt: DateTimeValue,
    val isCustom: Boolean
) {
    /**
     * Returns regionCode under another name, so both always agree.
     */
    val region: RegionCode get() = regionCode

    /** Partial row for toggling the favourite flag; the update time defaults to now. */
    data class IndexUpdate(
        val id: Long,
        val isFavorite: Boolean,
        val updatedAt: DateTimeValue = DateTimeValue(System.currentTimeMillis())
    )

    companion object {
        /**
         * The column name of the local id, the same as the id property.
         */
        const val COL__LOCAL_ID = "id"
    }
}
