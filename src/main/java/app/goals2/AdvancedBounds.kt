/*
 * Clamps a nutrient balance to loose limits in which energy follows the macronutrient sum. Each
 * set call clamps the changed value together with the current carbohydrate and protein, then
 * derives fat or energy from the others. Setting protein or carbohydrate returns a new
 * AdvancedBounds built from the new value and moves calories by the same difference. Setting
 * energy or fat returns this instance, so callers should keep whichever bounds are returned for
 * the next call.
 */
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
import app.model.calories.coerceIn

data class AdvancedBounds(
        private val auxiliaryGoalsData: AuxiliaryGoalsData,
        private val protein: Protein,
        private val carbohydrate: Carbohydrate) : Bounds() {

    override fun getUpperRange(): EnergyRange {
        val total = protein.value + carbohydrate.value
        // The energy floor is the protein plus carbohydrate these bounds were built with, so
        // clamped energy never leaves a negative remainder for those two values; the ceiling lies
        // 10000 above that floor.
        return EnergyRange((total).rangeTo(total + 10000f))
    }

    override fun getLowerRange(): CarbohydrateRange {
        return Bounds.wideRange
    }

    override fun getLimitRange(): ProteinRange {
        return auxiliaryGoalsData.proteinRange
    }

    override fun getOffsetRange(): FatRange {
        return FatRange((0f).rangeTo(10000f))
    }

    override fun Nutrients.set(value: Energy): Pair<Bounds, Nutrients> {
        val energy = value.coerceIn(getUpperRange())
        val carb = this.carbohydrate.coerceIn(getLowerRange())
        val newProtein = this.protein.coerceIn(getLimitRange())
        val newFat = Fat(energy.value - carb.value - newProtein.value).coerceIn(getOffsetRange())

        return this@AdvancedBounds to Nutrients(energy, carb, newFat, newProtein)
    }

    override fun Nutrients.set(value: Fat): Pair<Bounds, Nutrients> {
        val fat = value.coerceIn(getOffsetRange())
        val carb = this.carbohydrate.coerceIn(getLowerRange())
        val newProtein = this.protein.coerceIn(getLimitRange())
        val energy = Energy(carb.value + newProtein.value + fat.value).coerceIn(getUpperRange())

        return this@AdvancedBounds to Nutrients(energy, carb, fat, newProtein)
    }

    override fun Nutrients.set(value: Protein): Pair<Bounds, Nutrients> {
        val protein = value.coerceIn(getLimitRange())
        val bounds = AdvancedBounds(auxiliaryGoalsData, protein, this.carbohydrate)
        // Example: protein goes from 100 to 150 with carbohydrate 50 and calories 400. The
        // difference of 50 gives energy 450, which is inside the new 200..10200 range, and fat
        // becomes 450 - 150 - 50 = 250.
        val total = protein - this.protein
        val energy = Energy(calories.value + total.value).coerceIn(bounds.getUpperRange())
        val carb = this.carbohydrate.coerceIn(bounds.getLowerRange())
        val newProtein = protein.coerceIn(bounds.getLimitRange())
        val newFat = Fat(energy.value - newProtein.value - carb.value).coerceIn(bounds.getOffsetRange())

        return bounds to Nutrients(energy, carb, newFat, newProtein)
    }

    override fun Nutrients.set(value: Carbohydrate): Pair<Bounds, Nutrients> {
        val carb = value.coerceIn(getLowerRange())
        val bounds = AdvancedBounds(auxiliaryGoalsData, this.protein, carb)
        val total = carb - this.carbohydrate
        val energy = Energy(calories.value + total.value).coerceIn(bounds.getUpperRange())
        val newCarb = carb.coerceIn(bounds.getLowerRange())
        val newProtein = this.protein.coerceIn(bounds.getLimitRange())
        val newFat = Fat(energy.value - newProtein.value - newCarb.value).coerceIn(bounds.getOffsetRange())

        return bounds to Nutrients(energy, newCarb, newFat, newProtein)
    }

    /**
     * The sum of the three macronutrients is used as the denominator by the percentage helpers in
     * Bounds.
     */
    override val Nutrients.nutrientValue: Float
        get() = this.carbohydrate.value + this.fat.value + this.protein.value

}
