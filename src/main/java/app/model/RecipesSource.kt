package app.model

import app.diet.RecipeModel
import post.EatableGroup
import post.EatableType

/**
 * Where a recipe list came from: Local is always the shared group, while Remote carries its own
 * id, name, order and region.
 */
sealed class RecipesSource {
    data class Local(
        val recipes: List<RecipeDto> ) : RecipesSource() {
        override fun toDomain() =  EatableGroup(EatableType.Shared, recipes.map { RecipeModel.fromRecord(it.toRecord()) })
    }
    data class Remote(
        var localId: Long? = null,
        val id: Long,
        val name: String,
        val order: Int,
        val region: RegionCodeDto,
        val recipes: List<RecipeDto>,
    ) : RecipesSource() {
        override fun toDomain() = EatableGroup(
            EatableType.RemoteEatableType(
                id,
                name,
                order,
                region.toRegionItem()
            ),
            recipes.map { RecipeModel.fromRecord(it.toRecord()) }
        )
    }

    abstract fun toDomain(): EatableGroup
}
