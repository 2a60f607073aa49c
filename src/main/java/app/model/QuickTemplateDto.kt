package app.model

import app.activity.TemplateSource
import melvano.QuickServingsTemplate as QuickTemplateModel

/**
 * Exposes only each unit's serving value; other FoodUnit data is dropped.
 */
data class QuickTemplateDto(
    private val default: FoodUnit,
    private val servings: List<FoodUnit>
) : TemplateSource {

    /**
     * Keeps the order of servings.
     */
    override fun toDomain(): QuickTemplateModel =
        QuickTemplateModel(
            default = default.toDomain(),
            servings = servings.map(FoodUnit::toDomain)
        )
}
