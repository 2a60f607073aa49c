package app.nutrition

import com.soywiz.klock.DateTime

/**
 * Every reading is optional, and the date defaults to now.
 */
data class WellnessEntry(
    val date: DateTime = DateTime.now(),
    val ketones: Float? = null,
    val glucose: Float? = null,
    val feeling: Mood? = null,
    val note: String? = null
)
