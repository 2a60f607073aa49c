/*
 * Holds an age together with the date it belongs to, with value equality: two instances are equal
 * only when both the date and the age match, and the hash follows the same two fields.
 */
package app.diet

import time.DayDate as DateHelper

class Age(
    private val date: DateHelper,
    val age: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Age) return false

        if (date != other.date) return false
        if (age != other.age) return false

        return true
    }

    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + age
        return result
    }

    override fun toString(): String {
        return "Age(date=$date, age=$age)"
    }

    companion object
}
