/*
 * Converts a remote recipe group into a RecipesSource.Remote for the given region. A missing order
 * becomes 0.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import app.model.LanguageCode
import app.model.RecipesSource

fun RecipeGroupResponse.toRecipeGroup(
    country: LanguageCode,
    blacklist: Set<String>
): RecipesSource.Remote = RecipesSource.Remote(
    id = groupId,
    name = groupName,
    order = order ?: 0,
    region = country,
    recipes = recipes
        .filterNot { recipeResponse -> recipeResponse.recipeId.toString() in blacklist }
        // Recipes that cannot be converted are dropped.
        .mapNotNull { recipeResponse ->
            recipeResponse.toRecipeDto(
                country,
                RecipeResponse.Companion::sumServing
            )
        },
)
