/*
 * Holds one snapshot of weight-widget data and gives it value semantics: equals checks every
 * constructor field, hashCode folds in the same fields in the same order, and toString prints them
 * all. Two states built from equal dates, floats, flags and units therefore compare equal and hash
 * alike.
 */
package app.weight

import app.diet.WeightMetric
import java.util.Date

class WeightWidgetState(
        private val date: Date,
        private val weightUpdate: Date,
        private val fatPercentUpdate: Date,
        private val startDate: Date,
        private val weight: Float,
        private val weightDiff: Float,
        private val weightRate: Float,
        val recalculateGoals: Boolean,
        val isGoalsRecommended: Boolean,
        private val weightUnits: WeightMetric
) : WeightWidgetStateBase() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WeightWidgetState) return false

        if (date != other.date) return false
        if (weightUpdate != other.weightUpdate) return false
        if (fatPercentUpdate != other.fatPercentUpdate) return false
        if (startDate != other.startDate) return false
        // Float.compare counts NaN as equal to NaN and tells 0.0f apart from -0.0f, which agrees
        // with Float.hashCode below, so equal states always get equal hashes.
        if (java.lang.Float.compare(weight, other.weight) != 0) return false
        if (java.lang.Float.compare(weightDiff, other.weightDiff) != 0) return false
        if (java.lang.Float.compare(weightRate, other.weightRate) != 0) return false
        if (recalculateGoals != other.recalculateGoals) return false
        if (isGoalsRecommended != other.isGoalsRecommended) return false
        if (weightUnits != other.weightUnits) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from date, then folds in each later field as 31 * result + fieldHash; Int
        // overflow just wraps around.
        var result = date.hashCode()
        result = 31 * result + weightUpdate.hashCode()
        result = 31 * result + fatPercentUpdate.hashCode()
        result = 31 * result + startDate.hashCode()
        result = 31 * result + weight.hashCode()
        result = 31 * result + weightDiff.hashCode()
        result = 31 * result + weightRate.hashCode()
        // Booleans contribute 1 or 0 to the hash
        result = 31 * result + (if (recalculateGoals) 1 else 0)
        result = 31 * result + (if (isGoalsRecommended) 1 else 0)
        result = 31 * result + weightUnits.hashCode()
        return result
    }

    override fun toString(): String {
        // This string shows the private fields too, though only the two flags are public
        // properties.
        return "WeightWidgetState(date=$date, weightUpdate=$weightUpdate, fatPercentUpdate=$fatPercentUpdate, startDate=$startDate, weight=$weight, weightDiff=$weightDiff, weightRate=$weightRate, recalculateGoals=$recalculateGoals, isGoalsRecommended=$isGoalsRecommended, weightUnits=$weightUnits)"
    }
}
