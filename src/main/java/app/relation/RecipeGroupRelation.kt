/*
 * Loads a recipe group along with the recipes linked through its consumable ids, and turns it into
 * a remote recipe source. Only recipes that pass the filter in toFilteredGroup are kept.
 */
package app.relation

import androidx.room.Embedded
import androidx.room.Relation
import app.entity.RecipeEntity
import app.entity.RecipeGroupEntity
import app.model.RecipesSource.Remote as RemoteRecipes

data class RecipeGroupRelation(
    @Embedded
    val recipeGroup: RecipeGroupEntity,
    @Relation(
        entity = RecipeEntity::class,
        entityColumn = RecipeEntity.CONSUMABLE_ID,
        parentColumn = RecipeGroupEntity.CONSUMABLE_IDS
    )
    val recipes: List<RecipeIngredientsRelation>
) {
    /**
     * blacklisted holds recipe remote ids. The group's own fields are copied as they are, inside
     * run on recipeGroup.
     */
    fun toFilteredGroup(blacklisted: Set<Long>): RemoteRecipes {
        return recipeGroup.run {
            RemoteRecipes(
                id = id,
                name = name,
                order = order,
                region = region.toModel(),
                recipes = recipes.mapNotNull { relation ->
                    val consumable = relation.consumableEntity
                    val recipeEntity = relation.recipeEntity
                    // skip old, day-local and blacklisted recipes
                    if (
                        consumable.isOld
                        || recipeEntity.isDayLocalEdition
                        || blacklisted.contains(recipeEntity.remoteId)
                    ) {
                        // Returning null makes mapNotNull drop this recipe, so the list keeps the
                        // loaded order minus skipped entries. With an empty blacklist, only old
                        // and day-local recipes are skipped.
                        null
                    }
                    else {
                        relation.toModel()
                    }
                }
            )
        }
    }
}
