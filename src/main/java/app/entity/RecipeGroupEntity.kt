/*
 * Holds one recipe group row and exposes its group-prefixed fields under the shorter names a
 * relation reads. The id alias is the server groupId, not the local row id groupLocalId.
 */
package app.entity

import app.model2.RegionCode

/**
 * A server recipe group of one region and list version (table `recipe_group_entity`).
 */
data class RecipeGroupEntity(
    val groupLocalId: Long,
    val groupId: Long,
    val groupVersion: Long,
    val groupCountry: RegionCode,
    val groupName: String,
    val order: Int
) {
    // The names the recipe-group relation reads.
    val id: Long get() = groupId
    val name: String get() = groupName
    val region: RegionCode get() = groupCountry

    companion object {
        const val CONSUMABLE_IDS = "group_local_id"
    }
}
