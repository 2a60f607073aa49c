/*
 * Row storing one not-eat value for a single stored day.
 */
package app.entity

import app.model2.DbDay
import app.nutrition.NotEat

data class NotEatEntity(
	val id: Long,
	val date: DbDay,
	val notEat: NotEat.NotEatValue
) {
	companion object
}
