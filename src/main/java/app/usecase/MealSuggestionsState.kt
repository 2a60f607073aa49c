/*
 * Holds suggestion candidates for one meal type, plus optional likes keyed by consumable, which
 * default to empty.
 */
package app.usecase

import app.diet.ConsumableKey
import app.nutrition.Candidate
import app.nutrition.EatableLike
import app.nutrition.MealType

class MealSuggestionsState(
    val breakdown: MealType,
    val candidates: List<Candidate>,
    val likes: Map<ConsumableKey, EatableLike> = emptyMap()
)
