/*
 * Builds a new custom ActivityTemplateEntity from an ExerciseTracker, so that the tracker's label,
 * calories, time and current metric value can be stored as a template. The two branches differ
 * only in which entity field receives the metric value.
 */
package app.metrics

import app.diet.CountMetricBase
import app.diet.ExerciseTracker
import app.entity.ActivityTemplateEntity

object ModelMapper {
    fun toEntity(model: ExerciseTracker): ActivityTemplateEntity {
        // A count metric stores its value as customUnclassified, and any other metric stores it as
        // customDistance; the tracker's time always goes to customTime.
        return if(model.currentMetric.metric is CountMetricBase) {
            // Both branches write the same fixed values: id 0, countryCode "UNDEFINED", max -1,
            // min 0, met 0, coeff 1 and isCustom true. Change them in both places together.
            ActivityTemplateEntity(
                id = 0,
                countryCode = "UNDEFINED",
                max = -1f,
                min = 0f,
                met = 0f,
                description = model.label,
                coeff = 1f,
                isCustom = true,
                customKcal = model.customCalories.value,
                customTime = model.time.value,
                customUnclassified = model.currentMetric.value,
            )
        } else {
            ActivityTemplateEntity(
                id = 0,
                countryCode = "UNDEFINED",
                max = -1f,
                min = 0f,
                met = 0f,
                description = model.label,
                coeff = 1f,
                isCustom = true,
                customKcal = model.customCalories.value,
                customTime = model.time.value,
                customDistance = model.currentMetric.value,
            )
        }
    }
}
