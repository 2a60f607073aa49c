/*
 * Clamps a nutrient balance to limits derived from the user's total energy and lean mass. Energy
 * stays within a goal-dependent factor window of totalEnergy, carbohydrate within the narrow range
 * and protein within carbRange. Fat is the remainder of energy after protein and carbohydrate. Its
 * range is the energy window shifted down by the protein and carbohydrate these bounds hold.
 * Changing protein or carbohydrate keeps the current calories and rebuilds the bounds, so fat
 * absorbs the change.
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
import app.nutrition.maxCalorieFactor
import app.nutrition.minCalorieFactor

data class BasicBounds(
        private val auxiliaryGoalsData: AuxiliaryGoalsData,
        private val protein: Protein,
        private val carbohydrate: Carbohydrate) : Bounds() {

    override fun getUpperRange(): EnergyRange {
        val totalEnergyReal = auxiliaryGoalsData.totalEnergy
        val weightExpectations = auxiliaryGoalsData.weightExpectations
        val lowerBase = minCalorieFactor(weightExpectations) * totalEnergyReal
        val upperBase = totalEnergyReal * maxCalorieFactor(weightExpectations)

        return EnergyRange(lowerBase.rangeTo(upperBase))
    }

    override fun getLowerRange(): CarbohydrateRange {
        return Bounds.narrowRange
    }

    override fun getLimitRange(): ProteinRange {
        return auxiliaryGoalsData.carbRange
    }

    override fun getOffsetRange(): FatRange {
        val min = protein.value + carbohydrate.value
        val upperRange = getUpperRange().range
        // Example: an energy window of 1800..2400 with protein 600 and carbohydrate 100 gives a
        // fat range of 1100..1700, so any fat in that range keeps the total inside the energy
        // window.
        return FatRange((upperRange.start - min).rangeTo(upperRange.endInclusive - min))
    }

    override fun Nutrients.set(value: Energy): Pair<Bounds, Nutrients> {
        val energy = value.coerceIn(getUpperRange())
        val carb = this.carbohydrate.coerceIn(getLowerRange())
        val newProtein = this.protein.coerceIn(getLimitRange())
        val newFat = Fat(energy.value - newProtein.value - carb.value).coerceIn(getOffsetRange())

        return this@BasicBounds to Nutrients(energy, carb, newFat, newProtein)
    }

    override fun Nutrients.set(value: Fat): Pair<Bounds, Nutrients> {
        val fat = value.coerceIn(getOffsetRange())
        val carb = this.carbohydrate.coerceIn(getLowerRange())
        val newProtein = this.protein.coerceIn(getLimitRange())
        val energy = Energy(carb.value + newProtein.value + fat.value).coerceIn(getUpperRange())

        return this@BasicBounds to Nutrients(energy, carb, fat, newProtein)
    }

    override fun Nutrients.set(value: Carbohydrate): Pair<Bounds, Nutrients> {
        val carb = value.coerceIn(getLowerRange())
        val bounds = BasicBounds(auxiliaryGoalsData, this.protein, carb)
        // Unlike in AdvancedBounds, calories are not shifted by the carbohydrate change. For
        // example, with a window of 1800..2400, calories 2000, protein 600 and carbohydrate moving
        // from 50 to 100, energy stays 2000 and fat drops from 1350 to 1300.
        val energy = calories.coerceIn(bounds.getUpperRange())
        val newCarb = carb.coerceIn(bounds.getLowerRange())
        val newProtein = this.protein.coerceIn(bounds.getLimitRange())
        val newFat = Fat(energy.value - newProtein.value - newCarb.value).coerceIn(bounds.getOffsetRange())

        return bounds to Nutrients(energy, newCarb, newFat, newProtein)
    }

    override fun Nutrients.set(value: Protein): Pair<Bounds, Nutrients> {
        val protein = value.coerceIn(getLimitRange())
        val bounds = BasicBounds(auxiliaryGoalsData, protein, this.carbohydrate)
        // As in the carbohydrate setter, energy is only re-clamped to the window, so the protein
        // change comes out of fat.
        val energy = calories.coerceIn(bounds.getUpperRange())
        val carb = this.carbohydrate.coerceIn(bounds.getLowerRange())
        val newProtein = protein.coerceIn(bounds.getLimitRange())
        val newFat = Fat(energy.value - newProtein.value - carb.value).coerceIn(bounds.getOffsetRange())

        return bounds to Nutrients(energy, carb, newFat, newProtein)
    }

    /**
     * Here the denominator for the Bounds percentage helpers is calories, not the macronutrient
     * sum.
     */
    override val Nutrients.nutrientValue: Float
        get() = this.calories.value

}
