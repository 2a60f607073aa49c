/*
 * Gender as Male or Female, each carrying a DayNumber imported under the alias Date.
 */
package app.model

import app.model.DayNumber as Date

sealed class Gender {

    data class Male(val date: Date): Gender()

    data class Female(val date: Date): Gender()
}
