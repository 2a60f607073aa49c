/*
 * Builds a ConsumableKey for a not-yet-persisted recipe, with no index id, marked as a non-custom
 * recipe.
 */
package app.model

import app.diet.ConsumableKey

fun UnpersistedRecipeLikeDto.toConsumableKey() = ConsumableKey(
    indexId = null,
    remoteIdentifier = this.recipeRemoteId,
    regionCodeModel = this.regionCodeDto.toDomain(),
    isCustom = false,
    isRecipe = true)
