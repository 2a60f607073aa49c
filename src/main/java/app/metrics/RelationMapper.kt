/*
 * Rebuilds a logged exercise from an activity row joined with its template. The template decides
 * the exercise kind and supplies the fixed numbers and description. The activity supplies the ids,
 * the day and every session value, each passed to the MetricResolver with its stored type and the
 * RegionSettings. Unlike EntityMapper.toModel, the sessions hold what was logged instead of
 * defaults.
 */
package app.metrics

import app.diet.CustomDistanceExercise
import app.diet.Exercise
import app.diet.RegionSettings
import app.diet.SpeedExercise
import app.diet.TimeExercise
import app.diet.UnclassifiedExercise
import app.diet.WattsExercise
import app.relation.ActivityWithTemplate
import app.data.repository.DateRepository.Defaults as DateHelper
import app.model2.dayNumber

/**
 * Both constructor values are shared by every branch. The resolver does all unit handling, and
 * this class never converts a value itself.
 */
class RelationMapper(
    private val defaultMetrics: RegionSettings,
    private val metricFieldConverter: MetricResolver
) {
    fun toModel(relation: ActivityWithTemplate): Exercise<*> {
        // The kind comes from the template alone, so the activity's own fields never change which
        // branch runs.
        val template = relation.activityTemplate
        val activity = relation.activityEntity
        // This is an exhaustive when expression with no else branch, so a new ExerciseType needs a
        // branch here as well as in EntityMapper.
        return when(template.classify()) {
            ExerciseType.Time -> {
                // activity.id and template.id fill the first two arguments. The day number of the
                // activity's date is turned into a Date by DateHelper.toDate.
                TimeExercise(
                    startMillis = activity.id,
                    endMillis = template.id,
                    startDate = DateHelper.toDate(activity.date.dayNumber),
                    weight = template.max,
                    met = template.min,
                    description = template.description,
                    rate = template.met ?: 0f,
                    session = TimeExercise.Session(
                        metricFieldConverter.toTime(activity.time, activity.timeType, defaultMetrics),
                    )
                )
            }
            // Time and distance are resolved separately, each from the activity's value and its
            // matching type field.
            ExerciseType.Speed -> {
                SpeedExercise(
                    startTime = activity.id,
                    endTime = template.id,
                    zonedDate = DateHelper.toDate(activity.date.dayNumber),
                    weight = template.max,
                    met = template.min,
                    description = template.description,
                    unitFactor = template.coeff,
                    session = SpeedExercise.Session(
                        time = metricFieldConverter.toTime(activity.time, activity.timeType, defaultMetrics),
                        distance = metricFieldConverter.toDistance(activity.distance, activity.distanceType, defaultMetrics),
                    )
                )
            }
            // energyEffort is resolved with toEnergy, which is a different resolver call from the
            // toFoodEnergy used for custom calories.
            ExerciseType.Watt -> {
                WattsExercise(
                    startTime = activity.id,
                    endTime = template.id,
                    startDate = DateHelper.toDate(activity.date.dayNumber),
                    weight = template.max,
                    MET = template.min,
                    description = template.description,
                    slope = template.coeff,
                    session = WattsExercise.Session(
                        time = metricFieldConverter.toTime(activity.time, activity.timeType, defaultMetrics),
                        energyEffort = metricFieldConverter.toEnergy(activity.energyEffort, activity.energyEffortType, defaultMetrics),
                    )
                )
            }
            // The session comes from the activity, while the three trailing values come from the
            // template's custom fields, so the entry keeps both. Distance uses the same activity
            // distance fields as the speed branch.
            ExerciseType.CustomDistance -> {
                CustomDistanceExercise(
                    startTime = activity.id,
                    endTime = template.id,
                    zonedDate = DateHelper.toDate(activity.date.dayNumber),
                    description = template.description,
                    session = CustomDistanceExercise.Session(
                        time = metricFieldConverter.toTime(activity.time, activity.timeType, defaultMetrics),
                        customCalories = metricFieldConverter.toFoodEnergy(
                            activity.customKCal,
                            activity.customKCalType,
                            defaultMetrics
                        ),
                        customDistance = metricFieldConverter.toDistance(
                            activity.distance,
                            activity.distanceType,
                            defaultMetrics
                        ),
                    ),
                    baseValue = template.customTime.unwrap,
                    perUnitValue = template.customKcal.unwrap,
                    extraValue = template.customDistance.unwrap,
                )
            }
            // Follows the custom distance branch, except that the third session field is resolved
            // with toUnclassified and the third trailing value is the template's
            // customUnclassified.
            ExerciseType.CustomUnclassified -> {
                UnclassifiedExercise(
                    startMillis = activity.id,
                    endMillis = template.id,
                    startDate = DateHelper.toDate(activity.date.dayNumber),
                    description = template.description,
                    session = UnclassifiedExercise.Session(
                        time = metricFieldConverter.toTime(activity.time, activity.timeType, defaultMetrics),
                        customCalories = metricFieldConverter.toFoodEnergy(
                            activity.customKCal,
                            activity.customKCalType,
                            defaultMetrics
                        ),
                        unclassified = metricFieldConverter.toUnclassified(
                            activity.unclassified,
                            activity.unclassifiedType,
                            defaultMetrics
                        ),
                    ),
                    energy = template.customTime.unwrap,
                    intensity = template.customKcal.unwrap,
                    duration = template.customUnclassified.unwrap,
                )
            }
        }
    }
}
