package app.metrics

import app.diet.CustomDistanceExercise
import app.diet.Exercise
import app.diet.SpeedExercise
import app.diet.TimeExercise
import app.diet.UnclassifiedExercise
import app.diet.WattsExercise
import app.entity.ActivityEntity
import app.model2.DbDay

object ActivityMapper {
	private val converter = MetricTypeConverter()

	/**
	 * Each subtype stores only its own columns; the rest stay at the entity defaults. readMeasure
	 * writes its fallback back into the session field, so mapping can change the model.
	 */
	fun toRecord(model: Exercise): ActivityEntity = with(converter) {
		// The day is taken from the start date, so an exercise that runs past midnight is filed
		// under the day it began.
		val day = DbDay(model.startDate)
		val start = model.startMillis
		val end = model.endMillis
		// The when is used as an expression over the Exercise subtypes, so adding a subtype needs
		// a branch here.
		when (model) {
			is WattsExercise -> ActivityEntity(
				startTimeUtc = start, endTimeUtc = end,
				day = day,
				energy = model.session.energyEffort.readMeasure(10f),
				energyType = model.session.energyEffort.lastInput.toEnergyUnit(),
				duration = model.session.time.readMeasure(30f),
				durationType = model.session.time.takeUnless { it.isNegative }?.lastInput.toTimeUnit(),
			)

			is SpeedExercise -> ActivityEntity(
				startTimeUtc = start, endTimeUtc = end,
				day = day,
				distance = model.session.distance.readMeasure(15f),
				distanceType = model.session.distance.lastInput.toDistanceUnit(),
				duration = model.session.time.readMeasure(30f),
				durationType = model.session.time.takeUnless { it.isNegative }?.lastInput.toTimeUnit(),
			)

			is TimeExercise -> ActivityEntity(
				startTimeUtc = start, endTimeUtc = end,
				day = day,
				duration = model.session.time.readMeasure(30f),
				durationType = model.session.time.takeUnless { it.isNegative }?.lastInput.toTimeUnit(),
			)

			is CustomDistanceExercise -> {
				// Fallbacks come from the model, not constants; a fallback of -1 leaves the value
				// null and skips writing it back.
				ActivityEntity(
					startTimeUtc = start, endTimeUtc = end,
					day = day,
					customValue = model.session.customCalories.readMeasure(model.perUnitValue),
					customType = model.session.customCalories.takeUnless { it.isNegative }?.lastInput.toFoodEnergyUnit(),
					distance = model.session.customDistance.readMeasure(model.extraValue),
					distanceType = model.session.customDistance.takeUnless { it.isNegative }?.lastInput.toDistanceUnit(),
					duration = model.session.time.readMeasure(model.defaultTime),
					durationType = model.session.time.takeUnless { it.isNegative }?.lastInput.toTimeUnit(),
				)
			}

			is UnclassifiedExercise -> ActivityEntity(
				startTimeUtc = start, endTimeUtc = end,
				day = day,
				customValue = model.session.customCalories.readMeasure(model.intensity),
				customType = model.session.customCalories.takeUnless { it.isNegative }?.lastInput.toFoodEnergyUnit(),
				unclassified = model.session.unclassified.readMeasure(model.duration),
				unclassifiedType = model.session.unclassified.takeUnless { it.isNegative }?.lastInput.toUnclassifiedUnit(),
				duration = model.session.time.readMeasure(model.defaultTime),
				durationType = model.session.time.takeUnless { it.isNegative }?.lastInput.toTimeUnit(),
			)
		}
	}

}
