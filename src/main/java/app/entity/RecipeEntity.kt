/*
 * Holds a recipe keyed by local id and local version id; remote ids stay null until known.
 */
package app.entity

/** Entity of a recipe.                                                            */
data class RecipeEntity (
                val localId          : Long,
                val localVersionId   : Long,
                val remoteId         : Long?,
                val defaultServingRemoteId : Long?,
                val isDayLocalEdition : Boolean,
                val portion          : Int,
                val imageUrl         : String?,
                val description      : String,
                val cookTime         : Int )

{ companion object {
    /**
     * Its text matches the snake_case form of the localId property.
     */
    const val CONSUMABLE_ID = "local_id"
  }
}
