/*
 * Turns the eaten nutrient breakdowns, an optional pending buffer entry and a goal into four sets
 * of sector data for calories, carbs, protein and fat. Each set divides amounts by the matching
 * goal value, floored at 1 so a zero goal never divides by zero. When breakdowns are disabled, the
 * breakdowns collapse into one summed entry and the buffer follows that single entry. The buffer
 * is included in the totals that drive excess and calorie shares.
 */
package app.diagram

import app.model.calories.Calories
import app.model.calories.Carbohydrate
import app.model.calories.Fat
import app.model.calories.Nutrients
import app.model.calories.Protein
import kotlin.ranges.coerceAtLeast
import ui.keyboard.BufferSector
import ui.keyboard.EatenSectors

/**
 * fixme optimize this class plz
 */
data class DiagramData(
    val breakdowns: List<Nutrients> = emptyList(),
    val goal: Nutrients = Nutrients.Zero,
    val breakdownBuffer: Pair<Int, Nutrients>? = null,
    val countNetCarbs: Boolean = false,
    val breakdownsEnabled: Boolean = false,
) {

    val adjustedBuffer by lazy {
        // With breakdowns disabled, the pair's first value becomes 0 to line up with the one entry
        // adjustedBreakdowns then holds.
        if (breakdownsEnabled) breakdownBuffer else breakdownBuffer?.copy(first = 0)
    }

    // with breakdowns disabled, all breakdowns are summed into a single one
    val adjustedBreakdowns by lazy {
        if (breakdownsEnabled) breakdowns else listOf(breakdowns.fold(Nutrients.Zero) { init, breakdown -> init + breakdown })
    }

    val totalEaten by lazy {
        adjustedBreakdowns.fold(Nutrients.Zero) { init, breakdown ->
            init + breakdown
        }.let {
            // Adding the buffer here makes overeat and caloriePercent include the pending entry.
            it + (adjustedBuffer?.second ?: Nutrients.Zero)
        }
    }

    /**
     * Not lazy, so building an instance already computes totalEaten.
     */
    val remainingGoal = goal - totalEaten

    /*
    CALORIES
    */
    val firstNutrientSectors by lazy {
        // Example: goal 2000 kcal, breakdowns 500 and 700, buffer 300 gives eaten [0.25, 0.35],
        // buffer 0.15 and overeat max((1500 - 2000) / 2000, 0) = 0; calories always count as the
        // full share.
        SectorData(
            eaten = EatenSectors(adjustedBreakdowns.map { it.calories / goal.calories.coerceAtLeast(1f) }),
            buffer = adjustedBuffer?.let { BufferSector.of(it.first, it.second.calories / goal.calories.coerceAtLeast(1f)) },
            overeat = ((totalEaten.calories - goal.calories) / goal.calories.coerceAtLeast(1f)).coerceAtLeast(0f),
            caloriePercent = 1f,
        )
    }

    /*
    CARBS
    */
    val secondNutrientSectors by lazy {
        // caloriePercent is the carbs' share of total eaten calories, e.g. 150 of 1500 kcal gives
        // 0.1.
        SectorData(
            eaten = EatenSectors(adjustedBreakdowns.map { it.carbohydrate / goal.carbohydrate.coerceAtLeast(1f) }),
            buffer = adjustedBuffer?.let { BufferSector.of(it.first, it.second.carbohydrate / goal.carbohydrate.coerceAtLeast(1f)) },
            overeat = ((totalEaten.carbohydrate - goal.carbohydrate) / goal.carbohydrate.coerceAtLeast(1f)).coerceAtLeast(0f),
            caloriePercent = totalEaten.carbohydrate / totalEaten.calories.coerceAtLeast(1f),
        )
    }

    /*
    PROTEINS
    */
    val thirdNutrientSectors by lazy {
        // Same pattern for protein; eating 130 against a goal of 100 gives overeat 0.3.
        SectorData(
            eaten = EatenSectors(adjustedBreakdowns.map { it.protein / goal.protein.coerceAtLeast(1f) }),
            buffer = adjustedBuffer?.let { BufferSector.of(it.first, it.second.protein / goal.protein.coerceAtLeast(1f)) },
            overeat = ((totalEaten.protein - goal.protein) / goal.protein.coerceAtLeast(1f)).coerceAtLeast(0f),
            caloriePercent = totalEaten.protein / totalEaten.calories.coerceAtLeast(1f),
        )
    }

    /*
    FATS
    */
    val fourthNutrientSectors by lazy {
        // Same pattern for fat, its share taken against the total eaten calories.
        SectorData(
            eaten = EatenSectors(adjustedBreakdowns.map { it.fat / goal.fat.coerceAtLeast(1f) }),
            buffer = adjustedBuffer?.let { BufferSector.of(it.first, it.second.fat / goal.fat.coerceAtLeast(1f)) },
            overeat = ((totalEaten.fat - goal.fat) / goal.fat.coerceAtLeast(1f)).coerceAtLeast(0f),
            caloriePercent = totalEaten.fat / totalEaten.calories.coerceAtLeast(1f),
        )
    }

}

// The nutrients hold kilocalories in value classes; a ring's fractions divide their plain values.
private operator fun Calories.div(other: Float): Float = value / other
private operator fun Carbohydrate.div(other: Float): Float = value / other
private operator fun Fat.div(other: Float): Float = value / other
private operator fun Protein.div(other: Float): Float = value / other
/**
 * These unwrap to a plain Float so a goal of 0 becomes a divisor of 1.
 */
private fun Calories.coerceAtLeast(minimum: Float): Float = value.coerceAtLeast(minimum)
private fun Carbohydrate.coerceAtLeast(minimum: Float): Float = value.coerceAtLeast(minimum)
private fun Fat.coerceAtLeast(minimum: Float): Float = value.coerceAtLeast(minimum)
private fun Protein.coerceAtLeast(minimum: Float): Float = value.coerceAtLeast(minimum)
