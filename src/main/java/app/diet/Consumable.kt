package app.diet

/**
 * Sealed, so toCatalogItem's when can cover every subtype without an else branch.
 */
sealed class Consumable {
    abstract val name: String
    abstract val servings: List<NutritionFacts>
}
