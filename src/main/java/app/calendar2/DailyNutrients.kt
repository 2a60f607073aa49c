/*
 * Flags when a day's consumed calories, carbohydrate, fat or protein go over its goal scaled by
 * burnedMultiplier.
 */
package app.calendar2

import app.model.calories.Nutrients

data class DailyNutrients(
    val consumed: Nutrients,
    private val goal: Nutrients,
    private val burnedMultiplier: Float
) {
    /**
     * For example, a goal of 2000 with multiplier 1.2 gives a limit of 2400, so 2500 exceeds it
     * but 2400 does not.
     */
    fun exceedsFirstLimit(): Boolean = consumed.calories.value > goal.calories.value * burnedMultiplier
    fun exceedsSecondLimit(): Boolean = consumed.carbohydrate.value > goal.carbohydrate.value * burnedMultiplier
    fun exceedsThirdLimit(): Boolean = consumed.fat.value > goal.fat.value * burnedMultiplier
    fun exceedsFourthLimit(): Boolean = consumed.protein.value > goal.protein.value * burnedMultiplier
}
