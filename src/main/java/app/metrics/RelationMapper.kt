package app.metrics

import app.diet.CustomDistanceExercise
import app.diet.Exercise
import app.diet.RegionSettings
import app.diet.SpeedExercise
import app.diet.TimeExercise
import app.diet.UnclassifiedExercise
import app.diet.WattsExercise
import app.relation.ActivityWithTemplate

/**
 * Builds a domain Exercise from a stored activity joined to its template; each value is converted
 * with its own stored unit, and the region defaults are passed alongside.
 */
class RelationMapper(
    private val defaultMetrics: RegionSettings,
    private val metricFieldConverter: MetricResolver
) {
    /**
     * The when has no else branch, so a new ExerciseType constant must be given a branch here
     * before this compiles.
     */
    fun toModel(relation: ActivityWithTemplate): Exercise {
        val template = relation.activityTemplate
        val activity = relation.activityEntity
        return when(template.classify()) {
            // Template max maps to washingout and min to restoring in every measured type; client
            // is always null here.
            ExerciseType.Time -> {
                // A missing met becomes 0f.
                TimeExercise(
                    id = activity.id,
                    localId = template.localId,
                    client = null,
                    washingout = template.max,
                    restoring = template.min,
                    description = template.description,
                    met = template.met ?: 0f,
                    session = TimeExercise.Session(
                        metricFieldConverter.toTime(activity.value, activity.metric, defaultMetrics),
                    )
                )
            }
            // Speed records time plus distance, while Watt records time plus energy.
            ExerciseType.Speed -> {
                SpeedExercise(
                    id = activity.id,
                    localId = template.localId,
                    client = null,
                    washingout = template.max,
                    restoring = template.min,
                    description = template.description,
                    coeff = template.coeff,
                    session = SpeedExercise.Session(
                        time = metricFieldConverter.toTime(activity.value, activity.metric, defaultMetrics),
                        distance = metricFieldConverter.toDistance(activity.distance, activity.distanceMetric, defaultMetrics),
                    )
                )
            }
            ExerciseType.Watt -> {
                WattsExercise(
                    id = activity.id,
                    localId = template.localId,
                    client = null,
                    washingout = template.max,
                    restoring = template.min,
                    description = template.description,
                    coeff = template.coeff,
                    session = WattsExercise.Session(
                        time = metricFieldConverter.toTime(activity.value, activity.metric, defaultMetrics),
                        energy = metricFieldConverter.toEnergy(activity.energy, activity.energyMetric, defaultMetrics),
                    )
                )
            }
            // Custom types carry no washingout, restoring, met or coeff; their energy comes from
            // the food fields.
            ExerciseType.CustomDistance -> {
                CustomDistanceExercise(
                    id = activity.id,
                    localId = template.localId,
                    client = null,
                    description = template.description,
                    session = CustomDistanceExercise.Session(
                        time = metricFieldConverter.toTime(activity.value, activity.metric, defaultMetrics),
                        energy = metricFieldConverter.toFoodEnergy(
                            activity.foodEnergy,
                            activity.foodMetric,
                            defaultMetrics
                        ),
                        distance = metricFieldConverter.toDistance(
                            activity.distance,
                            activity.distanceMetric,
                            defaultMetrics
                        ),
                    ),
                    customTime = template.customTime.toNullableNegative(),
                    customKcal = template.customKcal.toNullableNegative(),
                    customDistance = template.customDistance.toNullableNegative(),
                )
            }
            // The distance slot holds the unclassified value and its unit, and customDistance
            // comes from customUnclassified.
            ExerciseType.CustomUnclassified -> {
                UnclassifiedExercise(
                    id = activity.id,
                    localId = template.localId,
                    client = null,
                    description = template.description,
                    session = UnclassifiedExercise.Session(
                        time = metricFieldConverter.toTime(activity.value, activity.metric, defaultMetrics),
                        energy = metricFieldConverter.toFoodEnergy(
                            activity.foodEnergy,
                            activity.foodMetric,
                            defaultMetrics
                        ),
                        distance = metricFieldConverter.toUnclassified(
                            activity.unclassified,
                            activity.unclassifiedMetric,
                            defaultMetrics
                        ),
                    ),
                    customTime = template.customTime.toNullableNegative(),
                    customKcal = template.customKcal.toNullableNegative(),
                    customDistance = template.customUnclassified.toNullableNegative(),
                )
            }
        }
    }
}
