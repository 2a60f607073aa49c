/*
 * Holds a locally stored consumable, with index and version ids, favorite and custom flags,
 * region, optional remote id, servings and optional ingredient results, and hand-written value
 * equality over every field.
 */
package app.model

class LocalConsumableDto(val indexId: Long, val versionId: Long,
                           val isFavorite: Boolean, val isCustom: Boolean, val regionCode: LanguageCode, val remoteId: Long?,
                           val servings: List<ServingDto>, val ingredients: List<ResultBase>? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalConsumableDto) return false

        // All eight fields must match. Servings and ingredients are compared as lists, so order
        // and each element's equals matter, and null ingredients only equal null.
        if (indexId != other.indexId) return false
        if (versionId != other.versionId) return false
        if (isFavorite != other.isFavorite) return false
        if (isCustom != other.isCustom) return false
        if (regionCode != other.regionCode) return false
        if (remoteId != other.remoteId) return false
        if (servings != other.servings) return false
        if (ingredients != other.ingredients) return false

        return true
    }

    override fun hashCode(): Int {
        var result = indexId.hashCode()
        result = 31 * result + versionId.hashCode()
        // Booleans add 1 or 0, and a null remoteId or ingredients adds 0, so the hash covers the
        // same eight fields as equals.
        result = 31 * result + (if (isFavorite) 1 else 0)
        result = 31 * result + (if (isCustom) 1 else 0)
        result = 31 * result + regionCode.hashCode()
        result = 31 * result + (remoteId?.hashCode() ?: 0)
        result = 31 * result + servings.hashCode()
        result = 31 * result + (ingredients?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LocalConsumableDto(indexId=$indexId, versionId=$versionId, isFavorite=$isFavorite, isCustom=$isCustom, regionCode=$regionCode, remoteId=$remoteId, servings=$servings, ingredients=$ingredients)"
    }


}
