package app.model

import app.diet.ConsumableKey

/**
 * Always builds an insert key with no local id, keyed by remote id and region.
 */
fun UnpersistedRecipeLikeDto.toConsumableKey() = ConsumableKey(
    id = null,
    remoteId = this.recipeRemoteId,
    region = this.regionCodeDto.toDomain(),
    isAdd = false,
    isInsert = true)
