/*
 * Identifies a recipe by local id, version id, optional remote id and region.
 */
package app.model

data class RecipeIndexDto(
      val localId: Long,
      val versionId: Long,
      val remoteId: Long?,
      val regionCode: LanguageCode
)
