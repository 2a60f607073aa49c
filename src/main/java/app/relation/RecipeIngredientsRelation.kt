/*
 * Assembles a full recipe from Room. The recipe row, its consumable index and its consumable
 * version are embedded. Ingredients, servings, cooking steps, publish state and author user data
 * are loaded as relations keyed on local ids. toModel converts the whole graph into a RecipeDto,
 * passing ingredients to IngredientFoodServingRelation.toModel and letting servings and steps use
 * their own converters.
 */
package app.relation

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import app.activity.Requestable
import app.entity.ConsumableIndex
import app.entity.ConsumableVersionIndex
import app.entity.CookingStepsEntity
import app.entity.EatableUserDataEntity
import app.entity.IngredientEntity
import app.entity.PublishStateEntity
import app.entity.RecipeConsumableRef
import app.entity.RecipeEntity
import app.entity.Serving
import app.model.RecipeDto
import app.model.toRecord

/**
 * Ingredients are matched by their recipe id column against the version's local id. Servings are
 * reached through the RecipeConsumableRef junction keyed on that same local id. The publish state
 * is looked up by the index's local id.
 */
data class RecipeIngredientsRelation(
    @Embedded
    val recipeEntity: RecipeEntity,
    @Embedded
    val consumableIndexEntity: ConsumableIndex,
    @Embedded
    val consumableEntity: ConsumableVersionIndex,
    @Relation(
        entity = IngredientEntity::class,
        parentColumn =ConsumableVersionIndex.COL__LOCAL_ID,
        entityColumn = IngredientEntity.COL__RECIPE_ID)
    val ingredientEntities: List<IngredientFoodServingRelation>,
    @Relation(
        entity = Serving::class,
        entityColumn = RecipeConsumableRef.COL__CONSUMABLE_VERSION_ID,
        parentColumn = ConsumableVersionIndex.COL__LOCAL_ID,
        associateBy = Junction(
            value = RecipeConsumableRef::class,
            parentColumn = RecipeConsumableRef.COL__CONSUMABLE_ID, entityColumn = Serving.COL__REMOTE_ID
        )
    )
    val servings: List<Serving>,
    @Relation(
        entity = CookingStepsEntity::class,
        entityColumn = CookingStepsEntity.COL__CONSUMABLE_VERSION_ID,
        parentColumn = ConsumableVersionIndex.COL__LOCAL_ID
    )
    val cookingSteps: List<CookingStepsEntity>,
    @Relation(
        entity = PublishStateEntity::class,
        entityColumn = PublishStateEntity.PUBLISHED_CONSUMABLE_ID,
        parentColumn = ConsumableIndex.COL__LOCAL_ID
    )
    val publishState: PublishStateEntity?,
    @Relation(
        entity = EatableUserDataEntity::class,
        entityColumn = EatableUserDataEntity.COL__CONSUMABLE_ID,
        parentColumn = EatableUserDataEntity.COL__CONSUMABLE_VERSION_ID
    )
    val userData : EatableUserDataEntity?,
) : Requestable<RecipeDto> {
    // Cooking steps are sorted by orderNumber before conversion, so their database order does not
    // matter. Steps with equal numbers keep their loaded order, because sortedBy is stable. For
    // example, rows with numbers 3, 1, 2 become steps 1, 2, 3.
    override fun toModel(): RecipeDto {
        // isArchived reuses the version's isOld flag. A missing publish state row counts as
        // unpublished, and a missing user data row gives a null authorInfo. publishState itself is
        // always set to null here, whatever the stored state.
        return RecipeDto(
            remoteId = recipeEntity.remoteId,
            localId = recipeEntity.localId,
            _localVersionId = recipeEntity.localVersionId,
            region = consumableIndexEntity.regionCode.toModel(),
            name = consumableEntity.name,
            defaultServingRemoteId = recipeEntity.defaultServingRemoteId,
            isCustom = consumableIndexEntity.isCustom,
            servings = servings.map { it.toModel() },
            isFavorite = consumableIndexEntity.isFavorite,
            isArchived = consumableEntity.isOld,
            isDayLocalEdition = recipeEntity.isDayLocalEdition,
            portion = recipeEntity.portion,
            imageUrl = recipeEntity.imageUrl,
            ingredients = ingredientEntities.map { it.toModel() },
            cookingSteps = cookingSteps.sortedBy { it.orderNumber }.map { it.toRecord() },
            description = recipeEntity.description,
            authorInfo = userData?.authorInfo?.toDto(),
            isPublished = publishState?.isPublished ?: false,
            publishState = null,
            cookTime = recipeEntity.cookTime,
        )
    }
}
