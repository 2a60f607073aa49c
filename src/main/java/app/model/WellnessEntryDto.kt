package app.model

/**
 * Every reading is nullable, so one entry can carry any subset of ketones, glucose, feeling and
 * note.
 */
data class WellnessEntryDto(
    val date: r3.f_2,
    val ketones: Float?,
    val glucose: Float?,
    val feeling: MoodLevel?,
    val note: String?,
)
