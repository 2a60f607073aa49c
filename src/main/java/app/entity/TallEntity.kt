/*
 * Pairs a height with a date. It has no @Entity, so Room builds no table from it.
 */
package app.entity

import app.model2.DbDay

data class TallEntity(
        val date: DbDay,
        val tall: Float // Рост
) {
        companion object {
                const val colDate = "date"
        }
}
