/*
 * Builds a ConsumableKey by checking whether the source id is custom. It then keeps either the
 * local index id or the remote id and region, never both, and adds a recipe flag.
 */
package app.diet

import app.nutrition.Entry
import app.nutrition.FoodKey
import app.nutrition.Recipe

/**
 * The key that identifies a listed food or recipe across the selector's pages and maps: as in
 * FoodItem.toSummary, a custom item keeps only its local index id, a remote one only its remote id
 * and region.
 */
fun Entry.toConsumableKey(): ConsumableKey {
    // For a custom item, remoteIdentifier and regionCodeModel come out null; for any other item,
    // indexId does.
    val isCustom = id.getSourceId() is FoodKey.Custom
    return ConsumableKey(
        indexId = fullId.indexId.takeIf { isCustom },
        remoteIdentifier = fullId.remoteId.takeUnless { isCustom },
        regionCodeModel = fullId.region.takeUnless { isCustom },
        isCustom = isCustom,
        isRecipe = this is Recipe,
    )
}
