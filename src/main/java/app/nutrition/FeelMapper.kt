/*
 * Converts the domain Mood into a drawable icon and into the record's MoodLevel. It also builds a
 * WellnessEntryDto from a WellnessEntry, copying the other fields as they are.
 */
package app.nutrition

import keto.droid.zenrovel.com.ketodiettracker.R
import app.model.MoodLevel
import app.model.WellnessEntryDto

/**
 * A null feeling falls to else and shows the middle icon, the same one as FEEL_OK.
 */
fun toFeelIcon(feel: Mood?) = when (feel) {
    Mood.FEEL_VERY_NICE -> R.drawable.ic_avocat_feel5
    Mood.FEEL_NICE -> R.drawable.ic_avocat_feel4
    Mood.FEEL_OK -> R.drawable.ic_avocat_feel3
    Mood.FEEL_SAD -> R.drawable.ic_avocat_feel2
    Mood.FEEL_VERY_SAD -> R.drawable.ic_avocat_feel1
    else -> R.drawable.ic_avocat_feel3
}

fun toRecord(entry: WellnessEntry) =
    WellnessEntryDto(
        date = entry.date,
        ketones = entry.ketones,
        glucose = entry.glucose,
        feeling = toFeel(entry.feeling),
        note = entry.note
    )

/**
 * Unlike the icon mapping, a null feeling gives null here rather than a neutral level.
 */
fun toFeel(feel: Mood?) = when (feel) {
    Mood.FEEL_VERY_NICE -> MoodLevel.FEEL_VERY_NICE
    Mood.FEEL_NICE -> MoodLevel.FEEL_NICE
    Mood.FEEL_OK -> MoodLevel.FEEL_OK
    Mood.FEEL_SAD -> MoodLevel.FEEL_SAD
    Mood.FEEL_VERY_SAD -> MoodLevel.FEEL_VERY_SAD
    else -> null
}
