/*
 * Holds a target weight in kilograms for a day number, with value equality that compares dates
 * through DateUtils2 and weights with Float.compareTo.
 */
package app.model

import app.model.date.DateUtils2

class DesiredWeightDto(val date: Int, val weightKg: Float) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DesiredWeightDto) return false

        if (!DateUtils2.isSameDate(date, other.date)) return false
        // Unlike !=, compareTo treats NaN as equal to NaN and 0.0f as unequal to -0.0f, which
        // matches Float.hashCode.
        if (weightKg.compareTo(other.weightKg) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = DateUtils2.hashDate(date)
        result = 31 * result + weightKg.hashCode()
        return result
    }

    override fun toString(): String {
        return "DesiredWeightDto(date=${DateUtils2.formatDate(date)}, weightKG=${weightKg})"
    }


}
