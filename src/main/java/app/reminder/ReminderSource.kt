/*
 * Reads the five daily reminders one at a time. getAll builds a new five-item list from those same
 * getters on every call, in a fixed order. The interface also extends SettingsState.
 */
package app.reminder

import app.diet.Reminder
import store.SettingsState

/**
 * The five daily reminders (weigh-in and the four meals), each with its time and on/off flag.
 */
interface ReminderSource : SettingsState {
    fun getWeightIn(): Reminder
    fun getBreakfast(): Reminder
    fun getLunch(): Reminder
    fun getDinner(): Reminder
    fun getSnacks(): Reminder

    /** The five reminders as a list, weigh-in first, then the meals in the order of the day. */
    fun getAll(): List<Reminder> = listOf(getWeightIn(), getBreakfast(), getLunch(), getDinner(), getSnacks())
}
