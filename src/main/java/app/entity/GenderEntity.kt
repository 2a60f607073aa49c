/*
 * Pairs a stored day with the gender recorded for it.
 */
package app.entity

import app.model2.DbDay
import app.model2.Gender

data class GenderEntity(
    val date: DbDay,
    val gender: Gender
) {
    companion object {

    }

}
