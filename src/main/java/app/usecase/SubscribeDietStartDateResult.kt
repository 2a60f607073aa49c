package app.usecase

import r3.a_2

/**
 * Carries the date the diet is taken to start on.
 */
data class SubscribeDietStartDateResult(
    val dietStartDate: a_2,
)
