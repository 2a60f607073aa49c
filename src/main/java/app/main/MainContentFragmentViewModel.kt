/*
 * Only the contract: each implementation decides how the main screen navigates, and openMeal also
 * receives a fromSearch flag.
 */
package app.main

/**
 * What a reminder's meal type asks of the main screen (see app.diet.ReminderHelper.handleTypeSelection):
 * get ready to navigate to a meal, then open the meal at the given index (1 breakfast .. 4 snacks).
 */
interface MainContentFragmentViewModel {
    fun prepareMealNavigation()

    fun openMeal(index: Int, fromSearch: Boolean)
}
