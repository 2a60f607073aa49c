/*
 * Holds one day's wellness readings, each optional and null by default. Each nested entry class
 * pairs the date with a single field.
 */
package app.entity

import app.model2.ApiFeeling
import app.model2.DbDay

data class WellnessEntity(
    val date: DbDay,
    val ketones: Float? = null,
    val glucose: Float? = null,
    val feeling: ApiFeeling? = null,
    val note: String? = null,

    ) {
    companion object {

    }

    class KetonesEntry(val date: DbDay, val ketones: Float?)
    class GlucoseEntry(val date: DbDay, val glucose: Float?)
    class NoteEntry(val date: DbDay, val note: String?)
    class FeelingEntry(val date: DbDay, val feeling: ApiFeeling?)
}
