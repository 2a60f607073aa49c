/*
 * Holds a timestamp with optional ketone and glucose readings, mood and note.
 */
package app.model

import com.soywiz.klock.DateTime

data class WellnessEntryDto(
    val date: DateTime,
    val ketones: Float?,
    val glucose: Float?,
    val feeling: MoodLevel?,
    val note: String?,
)
