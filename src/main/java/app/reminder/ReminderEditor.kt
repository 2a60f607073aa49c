/*
 * Declares one setter per daily reminder, and each takes a whole Reminder, so its time and flag
 * are set together.
 */
package app.reminder

import app.diet.Reminder

/**
 * Stores one reminder's time and on/off flag, one setter per reminder.
 */
interface ReminderEditor {
    fun setWeightIn(reminder: Reminder)
    fun setBreakfast(reminder: Reminder)
    fun setLunch(reminder: Reminder)
    fun setDinner(reminder: Reminder)
    fun setSnacks(reminder: Reminder)
}
