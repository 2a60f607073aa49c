/*
 * A read-only view of a sector; each has method pairs with one of the two fraction getters.
 */
package app.chart

/**
 * One meal sector of a nutrient's ring: its meal position and the fractions of the goal that the
 * recorded food and the food being added take.
 */
interface PageItem {
    fun getAddedFraction(): Float

    fun getPosition(): Int

    fun getRecordedFraction(): Float

    fun hasAdded(): Boolean

    fun hasRecorded(): Boolean
}
