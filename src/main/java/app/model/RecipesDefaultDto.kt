/*
 * Holds a list version, an up-to-date flag and two untyped lists of groups and likes.
 */
package app.model

data class RecipesDefaultDto(
    val listVersion: Int,
    val isUpToDate: Boolean,
    val groupResponse: List<*> ,
    val recipeLikes: List<*>
)
