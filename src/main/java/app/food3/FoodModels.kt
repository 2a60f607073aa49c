/*
 * Nests three id records inside a sealed class that none of them extends; each pairs an index id
 * and a version id with a nullable remote id and its own flags or region.
 */
package app.food3

import app.model2.RegionCode

sealed class FoodModels {

    data class Food(
            val indexId: Long,
            val versionId: Long,
            val isFavorite: Boolean,
            val isCustom: Boolean,
            val regionCode: RegionCode,
            val remoteId: Long?
    )

    data class RecipeIndex(
            val indexId: Long,
            val versionId: Long,
            val remoteId: Long?,
            val regionCode: RegionCode
    )

    data class FoodIndex(
            val indexId: Long,
            val versionId: Long,
            val remoteId: Long?,
            val isIngredient: Boolean
    )
}
