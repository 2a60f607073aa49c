/*
 * Pairs a stored day with the dream quality recorded for it.
 */
package app.entity

import app.model2.DbDay
import app.model2.DreamQuality

data class DreamEntity(
    val date: DbDay,
    val dreamQuality: DreamQuality
) {

    companion object {

    }

}
