/*
 * Carries the pair of ids that links a recipe to one version of a consumable, with the column
 * names the relation maps them from.
 */
package app.entity

/**
 * Join of a recipe version with the servings of its consumable, as the recipe relation declares it
 * (the servings rows carry consumable_version_id themselves).
 */
data class RecipeConsumableRef(
    val consumableId: Long,
    val consumableVersionId: Long
) {
    companion object {
        const val COL__CONSUMABLE_ID = "consumable_id"
        const val COL__CONSUMABLE_VERSION_ID = "consumable_version_id"
    }
}
