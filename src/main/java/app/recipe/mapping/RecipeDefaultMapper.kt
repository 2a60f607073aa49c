/*
 * Turns a recipe-list web response into a RecipeDefaultDto by converting each group with the
 * region code and blacklist, and by collecting every recipe's id paired with its like count.
 */
package app.recipe.mapping

import app.model.LanguageCode
import app.model.RecipeDefaultDto
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe.RecipeDefaultResponse
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe.toRecipeGroup

abstract class RecipeDefaultMapper {
    companion object {
        fun mapRecipeDefault(
            response: RecipeDefaultResponse,
            regionCodeDto: LanguageCode,
            blacklist: Set<String>
        ): RecipeDefaultDto {
            val version = response.listVersion
            // Only the integer 1 counts as up to date; any other value gives false.
            val isUpToDate = response.isUpToDate == 1
            // A null group list gives empty recipes and empty likes rather than failing.
            val recipes = response.groupResponse?.map {
                it.toRecipeGroup(regionCodeDto, blacklist)
            } ?: emptyList()
            val likes =
                response.groupResponse?.flatMap { it.recipes }?.map { it.id to it.likes }
                    ?: emptyList()
            return RecipeDefaultDto(
                listVersion = version,
                isUpToDate = isUpToDate,
                recipes = recipes,
                likes =likes
            )
        }
    }
}
