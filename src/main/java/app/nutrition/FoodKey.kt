/*
 * Identifies a food either by a local index id or by a remote id plus country.
 */
package app.nutrition

sealed interface FoodKey {
    data class Custom(val indexId: Long) : FoodKey
    data class Remote(val remoteId: Long, val region: RegionItem.Country) : FoodKey
}
