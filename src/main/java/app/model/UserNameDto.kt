/*
 * Pairs a name with a date, typed as DayNumber through the LocalDateTime import alias.
 */
package app.model

import app.model.DayNumber as LocalDateTime

data class UserNameDto(
    val date: LocalDateTime,
    val name: String
)
