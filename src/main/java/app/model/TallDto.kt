/*
 * Holds a height for a date number, with hand-written equality, hashing and text; the date is
 * compared, hashed and described through DateUtils2 helpers.
 */
package app.model

import app.model.time.DateUtils2

class TallDto(
    val date: Int,
    val tall: Float,
) {
    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TallDto) return false
        run {
            if (!DateUtils2.areEqual(
                    date,
                    other.date
                )
            ) return false
        }
        run {
            // Height is compared with compareTo, not with ==, and only a result of zero counts as
            // equal.
            if (!tall.compareTo(other.tall).equals(0)) return false
        }
        return true
    }

    @Override
    override fun hashCode(): Int {
        var __result: Int
        __result = DateUtils2.hashOf(date).toInt()
        // Hashes the height's raw float bits, folded into the date hash with a multiplier of 31.
        __result = 31 * __result + tall.toBits()
        return __result
    }

    @Override
    override fun toString(): String {
        return "TallDto(" +
                "date=" + DateUtils2.describe(date) +
                ", tall=" + tall +
                ')'
    }
}
