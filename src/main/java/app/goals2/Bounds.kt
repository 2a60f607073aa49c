package app.goals2

import app.model.calories.Carbohydrate
import app.model.calories.CarbohydrateRange
import app.model.calories.Energy
import app.model.calories.EnergyRange
import app.model.calories.Fat
import app.model.calories.FatRange
import app.model.calories.Nutrients
import app.model.calories.Protein
import app.model.calories.ProteinRange
import kotlin.math.round
import kotlin.math.roundToInt

/**
 * Clamping rules for one way of balancing nutrients; each set returns the bounds to use next,
 * which can be a rebuilt instance.
 */
sealed class Bounds {

    /**
     * Calorie range for a particular nutrient balance
     */
    abstract fun getUpperRange(): EnergyRange

    /**
     * Carbohydrate range for a particular nutrient balance
     */
    abstract fun getLowerRange(): CarbohydrateRange

    /**
     * Protein range for a particular nutrient balance
     */
    abstract fun getLimitRange(): ProteinRange

    /**
     * Fat range for a particular nutrient balance
     */
    abstract fun getOffsetRange(): FatRange

    /**
     * Current values according to a particular balancing system
     */
    protected abstract val Nutrients.nutrientValue: Float

    /**
     * Set new energy value to nutrients balance
     * Return pair of Bounds and Nutrients that reflect one to new values
     */
    abstract fun Nutrients.set(value: Energy): Pair<Bounds, Nutrients>

    /**
     * Set new protein value to nutrients balance
     * Return pair of Bounds and Nutrients that reflect one to new values
     *
     * The bounds are rebuilt with the new protein value
     */
    abstract fun Nutrients.set(value: Protein): Pair<Bounds, Nutrients>

    /**
     * Set new carbohydrate value to nutrients balance
     * Return pair of Bounds and Nutrients that reflect one to new values
     *
     * The bounds are rebuilt with the new carbohydrate value
     */
    abstract fun Nutrients.set(value: Carbohydrate): Pair<Bounds, Nutrients>

    /**
     * Set new fat value to nutrients balance
     * Return pair of Bounds and Nutrients that reflect one to new values
     */
    abstract fun Nutrients.set(value: Fat): Pair<Bounds, Nutrients>

    /**
     * Add protein to a particular nutrient balance
     */
    fun Nutrients.add(value: Protein): Pair<Bounds, Nutrients> {
        // Adding is setting to the current amount plus the delta, so the same clamping applies.
        return set(value + protein)
    }

    /**
     * Add fat to a particular nutrient balance
     */
    fun Nutrients.add(value: Fat): Pair<Bounds, Nutrients> {
        return set(value + fat)
    }

    /**
     * Add carbohydrate to a particular nutrient balance
     */
    fun Nutrients.add(value: Carbohydrate): Pair<Bounds, Nutrients> {
        return set(value + carbohydrate)
    }

    /**
     * Add energy to a particular nutrient balance
     */
    fun Nutrients.add(value: Energy): Pair<Bounds, Nutrients> {
        return set(value + calories)
    }

    /**
     * Percentage of the value relative to the rounded nutrient value of this balance
     */
    fun toPercentLimit(value: Float, nutrients: Nutrients): Int {
        // The total is rounded first; example: a total of 1999.6 rounds to 2000, and 500 of that
        // is 25 percent.
        val percent = percentOf(round(nutrients.nutrientValue), value)

        return percent.roundToInt()
    }

    /**
     * Percentage of the value relative to the rounded nutrient value of this balance
     */
    fun toPercentTarget(value: Float, nutrients: Nutrients): Int {
        val percent = percentOf(round(nutrients.nutrientValue), value)

        return percent.roundToInt()
    }

    /**
     * Percentage of the value relative to the rounded nutrient value of this balance
     */
    fun toPercentMinimum(value: Float, nutrients: Nutrients): Int {
        val percent = percentOf(round(nutrients.nutrientValue), value)

        return percent.roundToInt()
    }

    /**
     * Percentage of value in total, zero when total is zero
     */
    private fun percentOf(total: Float, value: Float): Float {
        // A zero total gives zero percent instead of dividing by zero.
        if (total == 0f) {
            return 0f
        }

        return total.let {
            value / it
        } * 100f
    }

    /**
     * Carbohydrate limits shared by the factory and the two bounds types.
     */
    companion object {
        /**
         * Carbohydrate range used by the advanced bounds
         */
        val wideRange: CarbohydrateRange = CarbohydrateRange((0f).rangeTo(2000f))

        /**
         * Carbohydrate range used by the basic bounds
         */
        val narrowRange: CarbohydrateRange = CarbohydrateRange((0f).rangeTo(200f))
    }

}
