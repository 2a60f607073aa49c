/*
 * Converts wellness entities into WellnessEntryDto. The day's dateTime is read as Unix
 * milliseconds, and each feeling maps to the mood of the same name.
 */
package app.entity

import app.model.MoodLevel
import app.model.WellnessEntryDto
import app.model2.ApiFeeling
import com.soywiz.klock.DateTime

fun WellnessEntity.toWellnessDto(): WellnessEntryDto =
    WellnessEntryDto(
        DateTime.fromUnix(date.dateTime),
        ketones,
        glucose,
        toFeelingDto(feeling),
        note
    )

/**
 * This when has no else branch, so a new ApiFeeling entry will not compile until it is mapped
 * here.
 */
fun toFeelingDto(feeling: ApiFeeling?): MoodLevel? = when (feeling) {
    ApiFeeling.FEEL_VERY_SAD -> MoodLevel.FEEL_VERY_SAD

    ApiFeeling.FEEL_SAD -> MoodLevel.FEEL_SAD

    ApiFeeling.FEEL_OK -> MoodLevel.FEEL_OK

    ApiFeeling.FEEL_NICE -> MoodLevel.FEEL_NICE

    ApiFeeling.FEEL_VERY_NICE -> MoodLevel.FEEL_VERY_NICE

    null -> null
}
