/*
 * Pairs a Weight with a Date, one point in weight statistics.
 */
package app.diet

import java.util.Date

data class WeightStats(val date: Date, val weight: Weight)
