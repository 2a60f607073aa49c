package app.entity

import app.model2.RegionCode

/** Relation between recipe groups and recipes.                           */
data class RecipeGroupCrossRef (
    val regionCode   : RegionCode,
    val groupLocalId : Long,
    val recipeLocalId : Long )

{ companion object }
