/*
 * Turns an Exercise model into an ActivityEntity row, choosing which columns to fill by the
 * exercise's subtype. Each measure goes through readMeasure, which returns a set, non-zero value
 * or else writes the fallback into the model's field, so mapping can change the model it reads.
 * Unit columns come from the MetricTypeConverter extensions brought into scope by with, and are
 * null when the field is negative or its unit has no matching type.
 */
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
	/**
	 * A single converter with no state, shared by every call.
	 */
	private val converter = MetricTypeConverter()

	fun toRecord(model: Exercise<*>): ActivityEntity = with(converter) {
		val day = DbDay(model.startDate)
		// The start and end timestamps become id and templateId in every branch.
		val start = model.startMillis
		val end = model.endMillis
		// There is no else branch, so a new Exercise subtype needs its own branch here.
		when (model) {
			is WattsExercise -> ActivityEntity(
				id = start, templateId = end,
				date = day,
				energyEffort = model.session.energyEffort.readMeasure(10f),
				energyEffortType = model.session.energyEffort.currentMetric.toEnergyUnit(),
				time = model.session.time.readMeasure(30f),
				timeType = model.session.time.takeUnless { it.isNegative }?.currentMetric.toTimeUnit(),
			)

			is SpeedExercise -> ActivityEntity(
				id = start, templateId = end,
				date = day,
				distance = model.session.distance.readMeasure(15f),
				distanceType = model.session.distance.currentMetric.toDistanceUnit(),
				time = model.session.time.readMeasure(30f),
				timeType = model.session.time.takeUnless { it.isNegative }?.currentMetric.toTimeUnit(),
			)

			is TimeExercise -> ActivityEntity(
				id = start, templateId = end,
				date = day,
				time = model.session.time.readMeasure(30f),
				timeType = model.session.time.takeUnless { it.isNegative }?.currentMetric.toTimeUnit(),
			)

			is CustomDistanceExercise -> {
				// Fallbacks come from the model itself; when one is -1, readMeasure returns null
				// and leaves that field unchanged. For example, a zero time with baseValue 45
				// stores 45 in the field and returns 45.
				ActivityEntity(
					id = start, templateId = end,
					date = day,
					customKCal = model.session.customCalories.readMeasure(model.perUnitValue),
					customKCalType = model.session.customCalories.takeUnless { it.isNegative }?.currentMetric.toFoodEnergyUnit(),
					distance = model.session.customDistance.readMeasure(model.extraValue),
					distanceType = model.session.customDistance.takeUnless { it.isNegative }?.currentMetric.toDistanceUnit(),
					time = model.session.time.readMeasure(model.baseValue),
					timeType = model.session.time.takeUnless { it.isNegative }?.currentMetric.toTimeUnit(),
				)
			}

			is UnclassifiedExercise -> ActivityEntity(
				id = start, templateId = end,
				date = day,
				customKCal = model.session.customCalories.readMeasure(model.intensity),
				customKCalType = model.session.customCalories.takeUnless { it.isNegative }?.currentMetric.toFoodEnergyUnit(),
				unclassified = model.session.unclassified.readMeasure(model.duration),
				unclassifiedType = model.session.unclassified.takeUnless { it.isNegative }?.currentMetric.toUnclassifiedUnit(),
				time = model.session.time.readMeasure(model.energy),
				timeType = model.session.time.takeUnless { it.isNegative }?.currentMetric.toTimeUnit(),
			)
		}
	}

}
