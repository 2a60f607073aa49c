/*
 * Holds a fat percentage for a date, with equality by date and exact float value and a hash that
 * agrees with that equality.
 */
package app.nutrition

import time.DayDate as DateHelper

class FatPercent(
    val date: DateHelper,
    val fatPercent: Float
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is FatPercent ) return false

        if (this.date != other.date) return false
        // Float compareTo counts NaN as equal to itself and 0.0 as different from -0.0, matching
        // the toBits hash.
        return this.fatPercent.compareTo(other.fatPercent) == 0
    }

    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + fatPercent.toBits()
        return result
    }

    override fun toString(): String {
        return "FatPercent(date=${date}, fatPercent=${fatPercent})"
    }
}
