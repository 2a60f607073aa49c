/*
 * Models a recipe group that comes either locally or remotely, and turns each kind into an
 * EatableGroup. Both cases convert their recipes with toRecord followed by toEntity. They differ
 * only in the group type: a local group gets Shared, and a remote group gets Remote built from its
 * id, name, order and domain region.
 */
package app.model

import app.diet.RecipeModel
import post.EatableGroup
import post.EatableType
import app.model.LanguageCode as RegionCodeDto

sealed class RecipesSource {
    data class Local(
        val recipes: List<RecipeDto> ) : RecipesSource() {
        override fun toDomain() =  EatableGroup(EatableType.Shared, recipes.map { it.toRecord().toEntity() })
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
            EatableType.Remote(
                id,
                name,
                order,
                region.toDomain()
            ),
            recipes.map { it.toRecord().toEntity() }
        )
    }

    abstract fun toDomain(): EatableGroup
}
