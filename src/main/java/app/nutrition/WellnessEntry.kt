package app.nutrition

import r3.f_2

/**
 * Every reading is optional, and the date defaults to whatever f_2.b.p() returns.
 */
data class WellnessEntry(
    val date: f_2 = f_2.b.p(),
    val ketones: Float? = null,
    val glucose: Float? = null,
    val feeling: Mood? = null,
    val note: String? = null
)
