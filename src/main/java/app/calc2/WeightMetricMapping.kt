/*
 * Re-expresses a stored weight answer in the unit a WeightMetric selects, converting from its
 * kilogram value in every branch. The two functions do the same thing for the current and the
 * desired weight, and each returns a copy rather than changing the receiver.
 */
package app.calc2

import app.diet.BodyMetricType
import app.diet.MassUnit
import app.diet.PoundMetric
import app.diet.WeightMetric
import app.nutrition.WeightUnits

fun UserAnswer.WeightGoal.CurrentWeight.applyWeightMetric(weightMetric: WeightMetric): UserAnswer.WeightGoal.CurrentWeight {
    // With no else branch, this when must cover every WeightMetric, so a new kind stops
    // compilation here.
    val units = when (weightMetric) {
        PoundMetric -> WeightUnits.LbsUnits.factory.fromKg(weight.kgValue)
        BodyMetricType -> WeightUnits.StLbsUnits.factory.fromKg(weight.kgValue)
        MassUnit -> WeightUnits.KgUnits(weight.kgValue)
    }
    return copy(weight = units)
}

fun UserAnswer.WeightGoal.DesiredWeight.applyWeightMetricToBase(weightMetric: WeightMetric): UserAnswer.WeightGoal.DesiredWeight {
    val units = when (weightMetric) {
        PoundMetric -> WeightUnits.LbsUnits.factory.fromKg(weight.kgValue)
        BodyMetricType -> WeightUnits.StLbsUnits.factory.fromKg(weight.kgValue)
        MassUnit -> WeightUnits.KgUnits(weight.kgValue)
    }
    return copy(weight = units)
}
