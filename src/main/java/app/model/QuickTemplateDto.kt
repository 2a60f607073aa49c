package app.model

import app.activity.TemplateSource
import melvano.QuickTemplateModel

/**
 * Exposes only each unit's serving value; other FoodUnit data is dropped.
 */
internal data class QuickTemplateDto(
    private val default: FoodUnit,
    private val servings: List<FoodUnit>
) : TemplateSource {

    /**
     * Keeps the order of servings.
     */
    override fun toDomain(): QuickTemplateModel =
        QuickTemplateModel(
            default = default.serving,
            servings = servings.map(FoodUnit::serving)
        )
}
