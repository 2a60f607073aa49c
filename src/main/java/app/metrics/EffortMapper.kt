/*
 * Maps each PhysicalActivity level to the Effort level of the same name. The when has no else
 * branch, so a new PhysicalActivity value will not compile until it gets a branch here.
 */
package app.metrics

import app.diet.Effort
import app.model2.PhysicalActivity

object EffortMapper {
    fun toActivityLevel(entity: PhysicalActivity): Effort {
        return when(entity) {
            PhysicalActivity.SEDENTARY -> Effort.SEDENTARY
            PhysicalActivity.LIGHTLY_ACTIVE -> Effort.LIGHTLY_ACTIVE
            PhysicalActivity.MODERATELY_ACTIVE -> Effort.MODERATELY_ACTIVE
            PhysicalActivity.VERY_ACTIVE -> Effort.VERY_ACTIVE
            PhysicalActivity.EXTREMELY_ACTIVE -> Effort.EXTREMELY_ACTIVE
        }
    }
}
