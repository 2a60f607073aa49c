/*
 * Holds the diet start date as a plain Int.
 */
package app.usecase

data class SubscribeDietStartDateResult(
    val dietStartDate: Int,
)
