package mapper

import app.diet.ConsumableKey
import app.diet.ModifiedServing
import app.nutrition.Candidate
import app.nutrition.FoodKey

/** The serving a picked candidate carries (amount and position), kept as the override of its key. */
fun toOverride(candidate: Candidate) = ModifiedServing(candidate.serving.servingAmount, candidate.serving.servingPosition)

/** The key of a food known by its [FoodKey] only (as the favourites are stored): a custom one by its index id, else by its remote id and region. */
fun FoodKey.toConsumableKey() = when (this) {
    is FoodKey.Custom -> ConsumableKey(indexId, null, null, isCustom = true, isRecipe = false)
    is FoodKey.Remote -> ConsumableKey(null, remoteId, region, isCustom = false, isRecipe = false)
}
