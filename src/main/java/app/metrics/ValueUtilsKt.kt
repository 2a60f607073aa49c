package app.metrics

import app.diet.MetricConvertableField
import app.entity.ActivityTemplateEntity

/**
 * Returns the field's value when it is set and non-zero.
 * Otherwise stores [fallback] in the field and returns it, unless [fallback] is -1.
 */
internal fun MetricConvertableField<*>.readMeasure(fallback: Float): Float? {
	// A negative or zero value counts as unset, so a stored zero is replaced by the fallback.
	val field = takeIf { !isNegative && value != 0f }
	return if (field != null) {
		field.value
	} else {
		// -1 is the "no default" marker, the same value unwrap produces for null; then nothing is
		// written and null is returned.
		val initial = fallback.takeIf { it != -1f } ?: return null
		value = initial
		value
	}
}

/**
 * Order matters: a "mph" or "watt" unit wins even on a custom template, and a custom template with
 * both or neither custom field falls to Time.
 */
fun ActivityTemplateEntity.classify(): ExerciseType = when {
	units == "mph" -> ExerciseType.Speed
	units == "watt" -> ExerciseType.Watt
	customUnclassified == null && customDistance != null && isCustom -> ExerciseType.CustomDistance
	customDistance == null && customUnclassified != null && isCustom -> ExerciseType.CustomUnclassified
	else -> ExerciseType.Time
}

/**
 * Maps a missing value to -1
 */
val Float?.unwrap: Float
	get() = this ?: -1f
