package app.nutrition

import com.soywiz.klock.DateTime as f_2

/**
 * Every reading is optional, and the date defaults to now.
 */
data class WellnessEntry(
    val date: f_2 = f_2.now(),
    val ketones: Float? = null,
    val glucose: Float? = null,
    val feeling: Mood? = null,
    val note: String? = null
)
