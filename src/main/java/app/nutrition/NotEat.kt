/*
 * Records, for one day, which food group was not eaten.
 */
package app.nutrition

import time.DayDate

data class NotEat(
    val date: DayDate,
    val notEatValue: NotEatValue
) {

    @Suppress("unused")
    enum class NotEatValue {

        NONE, MEAT, FISH, CHICKEN, MILK, EGGS,

    }

}
