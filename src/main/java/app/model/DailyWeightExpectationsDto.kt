/*
 * Pairs a day number with a WeightGoal and gives them value equality, where the dates are compared
 * and hashed through DateUtils2 rather than as raw ints.
 */
package app.model

import app.model.date.DateUtils2

class DailyWeightExpectationsDto(val date: Int, val expectations: WeightGoal) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DailyWeightExpectationsDto) return false

        return DateUtils2.isSameDate(date, other.date) && expectations == other.expectations
    }

    override fun hashCode(): Int {
        // Both equals and hashCode route the date through DateUtils2, so change them together to
        // keep equal objects hashing alike.
        var result = DateUtils2.hashDate(date)
        result = 31 * result + expectations.hashCode()
        return result
    }

    override fun toString(): String {
        return "DailyWeightExpectationsDto(date=${DateUtils2.formatDate(date)}, expectations=$expectations)"
    }
}
