package app.usecase

import app.nutrition.WeightModel

/**
 * Wrapper for the weight model domain object.
 */
class WeightModelHolder(
    val weightModel: WeightModel,
)
