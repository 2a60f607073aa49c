/*
 * Value identity for a consumable: ids, optional region, and custom and recipe flags.
 */
package app.diet

import app.nutrition.RegionItem as RegionCodeModel

data class ConsumableKey(
    val indexId: Long?,
    val remoteIdentifier: Long?,
    val regionCodeModel: RegionCodeModel?,
    val isCustom: Boolean,
    val isRecipe: Boolean
)
