/*
 * Maps stored ints to enum constants by ordinal through getOrNull, so an out-of-range index gives
 * null instead of throwing.
 */
package store

import app.diet.Effort
import app.diet.WeightGoal

/**
 * The goal store's legacy preference ints turned into their enums: each int is the constant's
 * position, and -1 (nothing stored) or an unknown value gives null.
 */
object Converters {

    /**
     * The int is an index into entries, so reordering the enum constants changes what every stored
     * value means.
     */
    @JvmStatic
    fun toWeightGoal(value: Int): WeightGoal? = WeightGoal.entries.getOrNull(value)

    @JvmStatic
    fun toEffort(value: Int): Effort? = Effort.entries.getOrNull(value)
}
