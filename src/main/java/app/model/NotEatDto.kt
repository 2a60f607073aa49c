/*
 * Pairs a day number with a NotEat.NotEatValue, with value equality that compares and hashes the
 * date through DateUtils2 and the value by its own equals.
 */
package app.model

import app.model.date.DateUtils2
import app.nutrition.NotEat

class NotEatDto(val date: Int, val notEat: NotEat.NotEatValue) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotEatDto) return false

        if (!DateUtils2.isSameDate(date, other.date)) return false
        if (notEat != other.notEat) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the date, then folds in notEat with factor 31, mirroring the two checks in
        // equals.
        var result = DateUtils2.hashDate(date)
        result = 31 * result + notEat.hashCode()
        return result
    }

    override fun toString(): String {
        return "NotEatDto(date=${DateUtils2.formatDate(date)}, notEat=${notEat})"
    }


}
