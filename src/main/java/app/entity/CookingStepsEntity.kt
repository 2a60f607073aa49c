/*
 * Stores the numbered cooking steps of a recipe, one row each, linked to RecipeEntity through
 * recipeLocalId. Deleting a recipe cascades to its steps, and orderNumber is the only field that
 * gives them their order.
 */
package app.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(tableName = "cookingSteps",
        foreignKeys = arrayOf(
                ForeignKey(entity = RecipeEntity::class,
                        parentColumns = arrayOf("id"),
                        childColumns = arrayOf("recipeLocalId"),
                        onDelete = ForeignKey.CASCADE)
        ))
/**
 * The id defaults to 0 so that Room generates a fresh key on insert.
 */
data class CookingStepsEntity(
        @PrimaryKey(autoGenerate = true)
        val id: Long = 0,
        val recipeLocalId: Long,
        val orderNumber: Int,
        val description: String
) {
        companion object {
                const val columnRecipeId = "recipeLocalId"
                const val COL__CONSUMABLE_VERSION_ID = "recipe_local_version_id"
        }
}
