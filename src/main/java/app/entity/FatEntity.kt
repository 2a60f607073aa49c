/*
 * Pairs a stored day with the body-fat percentage recorded for it.
 */
package app.entity

import app.model2.DbDay

data class FatEntity(
    val date: DbDay,
    val fatPercent: Float
) {
    companion object {

    }

}
