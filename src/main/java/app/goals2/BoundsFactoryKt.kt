/*
 * Builds the starting bounds and nutrients for the basic and advanced modes, and the goal targets
 * computed from the user's data. Both builders clamp carbohydrate and protein first, construct the
 * bounds from the clamped values, then fit the remaining nutrients to those bounds.
 */
package app.goals2

import app.diet.MassUnit
import app.diet.PoundMetric
import app.model.calories.Carbohydrate
import app.model.calories.Energy
import app.model.calories.Fat
import app.model.calories.Nutrients
import app.model.calories.Protein
import app.model.calories.coerceIn
import app.nutrition.calorieGoalFactor
import app.nutrition.proteinGoalFactor
import app.nutrition.rangeLength

/**
 * Create begin bounds and nutrients
 */
fun AuxiliaryGoalsData.basicBounds(nutrients: Nutrients): Pair<Bounds, Nutrients> {
    val newCarb = nutrients.carbohydrate.coerceIn(Bounds.narrowRange)
    val newProtein = nutrients.protein.coerceIn(carbRange)
    val bounds = BasicBounds(this, newProtein, newCarb)

    // This second clamp uses the same ranges as the first, so carb and protein equal newCarb and
    // newProtein. They are wrapped as Energy only so they can be subtracted from energy.
    val carb = Energy(nutrients.carbohydrate.coerceIn(bounds.getLowerRange()).value)
    val protein = Energy(nutrients.protein.coerceIn(bounds.getLimitRange()).value)
    val upperRange = bounds.getUpperRange()
    val energy = nutrients.calories.coerceIn(upperRange)
    val fatEnergy = energy - carb - protein
    val fat = Fat(fatEnergy.value).coerceIn(bounds.getOffsetRange())

    return bounds to Nutrients(energy, Carbohydrate(carb.value), fat, Protein(protein.value))
}

/**
 * Create begin bounds and nutrients
 */
fun AuxiliaryGoalsData.advancedBounds(nutrients: Nutrients): Pair<Bounds, Nutrients> {
    val newCarb = nutrients.carbohydrate.coerceIn(Bounds.wideRange)
    val newProtein = nutrients.protein.coerceIn(proteinRange)
    val bounds = AdvancedBounds(this, newProtein, newCarb)

    // Fitting the remaining values is left to the Nutrients.coerceIn extension for these bounds.
    return bounds to nutrients.coerceIn(bounds)
}

/**
 * Create target nutrients according to the expectations
 */
fun AuxiliaryGoalsData.nutrientTargets(): Nutrients {
    val totalEnergyReal = totalEnergy * calorieGoalFactor(weightExpectations)
    val proteinBase = MassUnit.convert(leanMass, PoundMetric) * proteinGoalFactor(weightExpectations)
    // Carbohydrate is 5% of the total energy, capped by the length of the narrow range
    val carb = (totalEnergyReal * 0.05f).coerceAtMost(Bounds.narrowRange.range.rangeLength)
    val protein = proteinBase * 4f
    // Fat is the unclamped remainder, so it is negative whenever protein and carbohydrate exceed
    // the energy target.
    val fat = totalEnergyReal - carb - protein

    return Nutrients(Energy(totalEnergyReal), Carbohydrate(carb), Fat(fat), Protein(protein))
}
