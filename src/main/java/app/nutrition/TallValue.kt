/*
 * Records a tallSM measurement for a day, with value-based equality and hashing.
 */
package app.nutrition

import time.DayDate as DateLong

class TallValue(
    val date: DateLong,
    val tallSM: Float
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TallValue) return false
        // compareTo treats NaN as equal to itself and 0.0 as different from -0.0, which matches
        // Float.hashCode, so equal objects hash alike.
        return date == other.date &&
                tallSM.compareTo(other.tallSM) == 0
    }

    override fun hashCode(): Int {
        return 31 * date.hashCode() + tallSM.hashCode()
    }

    override fun toString(): String {
        return "Tall(date=${date}, tallSM=$tallSM)"
    }
}
