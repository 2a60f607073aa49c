package app.usecase

import app.nutrition.Entry
import app.nutrition.MealType
import app.nutrition.Query
import app.nutrition.Serving

/**
 * Tracked entries paired with the target breakdown they are measured against.
 */
class TrackedNutritionData(
    val tracked: List<Pair<Query, EntryUsage>>, val targetBreakdown: MealType,
)

/**
 * One logged entry: what was eaten, how many units, and the serving those units are counted in.
 */
data class EntryUsage(val entry: Entry, val amount: Float, val serving: Serving)
