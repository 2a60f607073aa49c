/*
 * Maps wellness DTOs and mood levels into API feelings, per-field database entries and the domain
 * wellness entry. Mood conversions match constants by name and pass null through. Each database
 * builder wraps the DateTime's unix milliseconds in a DbDay and copies a single field, so one DTO
 * is split into separate feeling, glucose, ketones and note entries.
 */
package app.model

import app.entity.WellnessEntity
import app.model2.ApiFeeling
import app.model2.DbDay
import app.nutrition.Mood
import app.nutrition.WellnessEntry

/**
 * A null mood maps to null, so an unset mood stays unset.
 */
fun MoodLevel?.toApiFeeling(): ApiFeeling? = when (this) {
    null -> null
    MoodLevel.FEEL_VERY_SAD -> ApiFeeling.FEEL_VERY_SAD
    MoodLevel.FEEL_SAD -> ApiFeeling.FEEL_SAD
    MoodLevel.FEEL_OK -> ApiFeeling.FEEL_OK
    MoodLevel.FEEL_NICE -> ApiFeeling.FEEL_NICE
    MoodLevel.FEEL_VERY_NICE -> ApiFeeling.FEEL_VERY_NICE
}

fun WellnessEntryDto.toDtoFeeling(): WellnessEntity.FeelingEntry = WellnessEntity.FeelingEntry(
    date = DbDay(
        date.unixMillis
    ),
    feeling = feeling.toApiFeeling()
)

// Each reading goes to the entry of its own name.
fun WellnessEntryDto.toDtoGlucose(): WellnessEntity.GlucoseEntry = WellnessEntity.GlucoseEntry(
    date = DbDay(
        date.unixMillis
    ),
    glucose = glucose,
)

fun WellnessEntryDto.toDtoKetones(): WellnessEntity.KetonesEntry = WellnessEntity.KetonesEntry(
    date = DbDay(
        date.unixMillis
    ),
    ketones = ketones,
)

/**
 * Uses the same name-for-name mapping as toApiFeeling, but returns the domain Mood.
 */
fun MoodLevel?.toModelFeeling(): Mood? = when (this) {
        null -> null
        MoodLevel.FEEL_VERY_SAD -> Mood.FEEL_VERY_SAD
        MoodLevel.FEEL_SAD -> Mood.FEEL_SAD
        MoodLevel.FEEL_OK -> Mood.FEEL_OK
        MoodLevel.FEEL_NICE -> Mood.FEEL_NICE
        MoodLevel.FEEL_VERY_NICE -> Mood.FEEL_VERY_NICE
    }

/**
 * Keeps the DateTime as it is, unlike the database builders, which turn it into a DbDay.
 */
fun WellnessEntryDto.toModelEntry(): WellnessEntry = WellnessEntry(
    date = date,
    ketones = ketones,
    glucose = glucose,
    feeling = feeling.toModelFeeling(),
    note = note
)

fun WellnessEntryDto.toDtoNote(): WellnessEntity.NoteEntry = WellnessEntity.NoteEntry(
    date = DbDay(
        date.unixMillis
    ),
    note = note
)
