package app.metrics

import app.diet.CustomDistanceExercise
import app.diet.DistanceField
import app.diet.Energy
import app.diet.Exercise
import app.diet.HeightField
import app.diet.RegionSettings
import app.diet.SpeedExercise
import app.diet.TimeExercise
import app.diet.TimeField
import app.diet.UnclassifiedExercise
import app.diet.WattsExercise
import app.diet.WeightField
import app.entity.ActivityTemplateEntity

/**
 * Builds an Exercise from a template alone, with no recorded activity, so id is 0 and the sessions
 * hold defaults.
 */
class EntityMapper(
    private val defaultMetrics: RegionSettings
) {
    /**
     * These are the same branches as RelationMapper.toModel; keep the two in step when
     * ExerciseType changes.
     */
    fun toModel(entity: ActivityTemplateEntity): Exercise {
        return when(entity.classify()) {
            // Time fields use the carbs unit of the region settings throughout; a missing met
            // becomes 0f.
            ExerciseType.Time -> TimeExercise(
                id = 0,
                localId = entity.localId,
                client = null,
                description = entity.description,
                washingout = entity.max,
                restoring = entity.min,
                met = entity.met ?: 0f,
                session = TimeExercise.Session(
                    time = TimeField.createDefault(defaultMetrics.carbs)
                )
            )
            // Speed distance is a WeightField in the sodium unit.
            ExerciseType.Speed -> SpeedExercise(
                id = 0,
                localId = entity.localId,
                client = null,
                description = entity.description,
                washingout = entity.max,
                restoring = entity.min,
                coeff = entity.coeff,
                session = SpeedExercise.Session(
                    time = TimeField.createDefault(defaultMetrics.carbs),
                    distance = WeightField.createDefault(defaultMetrics.sodium)
                )
            )
            // Watt energy is a HeightField in the protein unit.
            ExerciseType.Watt -> WattsExercise(
                id = 0,
                localId = entity.localId,
                client = null,
                description = entity.description,
                washingout = entity.max,
                restoring = entity.min,
                coeff = entity.coeff,
                session = WattsExercise.Session(
                    time = TimeField.createDefault(defaultMetrics.carbs),
                    energy = HeightField.createDefault(defaultMetrics.protein)
                )
            )
            // Stored custom values seed the session; a null custom value falls back to an empty
            // field in the default unit.
            ExerciseType.CustomDistance -> CustomDistanceExercise(
                id = 0,
                localId = entity.localId,
                client = null,
                description = entity.description,
                session = CustomDistanceExercise.Session(
                    time = entity.customTime?.let { TimeField.create(it, defaultMetrics.carbs) }
                        ?: TimeField.fromValue(metric = defaultMetrics.carbs),
                    energy = entity.customKcal?.let { Energy.FACTORY.create(it, defaultMetrics.energyMetric) }
                        ?: Energy.FACTORY.fromValue(metric = defaultMetrics.energyMetric),
                    distance = entity.customDistance?.let { WeightField.create(it, defaultMetrics.sodium) }
                        ?: WeightField.fromValue(metric = defaultMetrics.sodium),
                ),
                customTime = entity.customTime.toNullableNegative(),
                customKcal = entity.customKcal.toNullableNegative(),
                customDistance = entity.customDistance.toNullableNegative(),
            )
            // The distance slot is a DistanceField in the fat unit, filled from
            // customUnclassified.
            ExerciseType.CustomUnclassified -> UnclassifiedExercise(
                id = 0,
                localId = entity.localId,
                client = null,
                description = entity.description,
                session = UnclassifiedExercise.Session(
                    time = entity.customTime?.let { TimeField.create(it, defaultMetrics.carbs) }
                        ?: TimeField.fromValue(metric = defaultMetrics.carbs),
                    energy = entity.customKcal?.let { Energy.FACTORY.create(it, defaultMetrics.energyMetric) }
                        ?: Energy.FACTORY.fromValue(metric = defaultMetrics.energyMetric),
                    distance = entity.customUnclassified?.let { DistanceField.create(it, defaultMetrics.fat) }
                        ?: DistanceField.fromValue(metric = defaultMetrics.fat),
                ),
                customTime = entity.customTime.toNullableNegative(),
                customKcal = entity.customKcal.toNullableNegative(),
                customDistance = entity.customUnclassified.toNullableNegative(),
            )
        }
    }
}
