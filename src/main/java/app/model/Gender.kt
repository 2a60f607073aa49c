package app.model

import app.model.date.Date

/**
 * Each variant carries a Date alongside the gender.
 */
sealed class Gender {

    data class Male(val date: Date): Gender()

    data class Female(val date: Date): Gender()
}
