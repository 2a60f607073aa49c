/*
 * Local record of a food, with local and version ids, optional remote ids, a type and descriptive
 * fields.
 */
package app.entity

data class FoodEntity(
    val localId: Long,
    val localVersionId: Long,
    val remoteId: Long?,
    val defaultServingRemoteId: Long?,
    val type: String,
    val url: String?,
    val barCode: String?,
    val brandName: String?,
    val description: String?,
) {
    companion object {

    }
}
