/*
 * Common shape of loggable catalog items: each variant exposes ids, region, name, servings and
 * favorite, custom and archived flags.
 */
package app.diet

import app.nutrition.RegionItem

sealed class Consumable {
    abstract val remoteId: Long?
    abstract val localId: Long?
    abstract val versionId: Long?
    abstract val region: RegionItem
    abstract val name: String
    abstract val servings: List<NutritionFacts>
    abstract val isFavorite: Boolean
    abstract val isCustom: Boolean
    abstract val isArchived: Boolean
}
