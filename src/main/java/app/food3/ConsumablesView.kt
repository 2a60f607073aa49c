/*
 * Holds one consumable's index and version ids, version name, region, favorite, custom and
 * archived flags, two update timestamps and a usage count.
 */
package app.food3

import app.model2.DateTimeValue
import app.model2.RegionCode

data class ConsumablesView(
        val indexId: Long,
        val versionId: Long,
        val versionName: String,
        val regionCode: RegionCode,
        val isFavorite: Boolean,
        val isCustom: Boolean,
        val isVersionArchived: Boolean,
        val indexUpdatedAt: DateTimeValue,
        val versionUpdatedAt: DateTimeValue,
        val usageCount: Int
) {

    companion object
}
