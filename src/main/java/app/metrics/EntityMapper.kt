/*
 * Turns a stored activity template into an Exercise of the kind its classify() result names, with
 * a session filled in ready for editing. Time, speed and watt kinds take the template's numbers
 * and start with default session fields. Custom kinds copy the template's own time, calories and
 * distance or count into the session, and use empty or default fields where a value is null. Every
 * field's unit comes from the RegionSettings given to the constructor.
 */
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
import java.util.Date

/**
 * The same RegionSettings is read on every toModel call, so all exercises built by one mapper
 * share its units.
 */
class EntityMapper(
    private val defaultMetrics: RegionSettings
) {
    fun toModel(entity: ActivityTemplateEntity): Exercise<*> {
        // The when is an expression with no else branch, so it must cover every ExerciseType. A
        // new kind will not compile until it gets a branch here.
        return when(entity.classify()) {
            // The first argument is always 0, and the date is the moment of the call rather than
            // anything stored. A null template met gives a rate of 0.
            ExerciseType.Time -> TimeExercise(
                0,
                entity.id,
                Date(),
                weight = entity.max,
                met = entity.min,
                description = entity.description,
                rate = entity.met ?: 0f,
                session = TimeExercise.Session(
                    time = TimeField.withDefault(defaultMetrics.carbs)
                )
            )
            // The session starts from default time and distance fields, not from any template
            // value.
            ExerciseType.Speed -> SpeedExercise(
                0,
                entity.id,
                Date(),
                description = entity.description,
                weight = entity.max,
                met = entity.min,
                unitFactor = entity.coeff,
                session = SpeedExercise.Session(
                    time = TimeField.withDefault(defaultMetrics.carbs),
                    distance = WeightField.withDefault(defaultMetrics.sodium)
                )
            )
            ExerciseType.Watt -> WattsExercise(
                0,
                entity.id,
                Date(),
                description = entity.description,
                weight = entity.max,
                MET = entity.min,
                slope = entity.coeff,
                session = WattsExercise.Session(
                    time = TimeField.withDefault(defaultMetrics.carbs),
                    energyEffort = HeightField.withDefault(defaultMetrics.protein)
                )
            )
            // Each custom value is used twice. It fills a session field, which is empty when the
            // value is null, or a default Energy for calories. It is also passed through unwrap to
            // the trailing arguments. For example, customTime 30 with customKcal null gives a time
            // field created from 30 and a default Energy.
            ExerciseType.CustomDistance -> CustomDistanceExercise(
                0,
                entity.id,
                Date(),
                description = entity.description,
                session = CustomDistanceExercise.Session(
                    time = entity.customTime?.let { TimeField.create(it, defaultMetrics.carbs) }
                        ?: TimeField.empty(defaultMetrics.carbs),
                    customCalories = entity.customKcal?.let { Energy.FACTORY.create(it, defaultMetrics.energyMetric) }
                        ?: Energy.createDefault(defaultMetrics.energyMetric),
                    customDistance = entity.customDistance?.let { WeightField.create(it, defaultMetrics.sodium) }
                        ?: WeightField.empty(defaultMetrics.sodium),
                ),
                baseValue = entity.customTime.unwrap,
                perUnitValue = entity.customKcal.unwrap,
                extraValue = entity.customDistance.unwrap,
            )
            // Follows the custom distance branch, except that the third value is
            // customUnclassified, held in a DistanceField.
            ExerciseType.CustomUnclassified -> UnclassifiedExercise(
                0,
                entity.id,
                Date(),
                description = entity.description,
                session = UnclassifiedExercise.Session(
                    time = entity.customTime?.let { TimeField.create(it, defaultMetrics.carbs) }
                        ?: TimeField.empty(defaultMetrics.carbs),
                    customCalories = entity.customKcal?.let { Energy.FACTORY.create(it, defaultMetrics.energyMetric) }
                        ?: Energy.createDefault(defaultMetrics.energyMetric),
                    unclassified = entity.customUnclassified?.let { DistanceField.create(it, defaultMetrics.fat) }
                        ?: DistanceField.empty(defaultMetrics.fat),
                ),
                energy = entity.customTime.unwrap,
                intensity = entity.customKcal.unwrap,
                duration = entity.customUnclassified.unwrap,
            )
        }
    }
}
