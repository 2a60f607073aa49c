/*
 * Stateless helpers that turn strings or intents back into a MealType, check whether a type's
 * reminder is on, and route a reminder to the matching editor setter.
 */
package app.diet

import android.content.Intent
import app.reminder.ReminderEditor

object ReminderHelper {

    /**
     * Returns null for a null string or any name that MealType.valueOf rejects, instead of
     * throwing.
     */
    fun String?.parseType(): MealType? = try {
        this?.let(MealType::valueOf)
    } catch (_: Exception) { null }

    fun Intent.parseIntentType(): MealType? =
        action.parseType()

    /**
     * Uses the first reminder of the type and gives false when there is none.
     */
    fun isReminderEnabled(reminders: List<Reminder>, type: MealType): Boolean =
        reminders.firstOrNull { it.type == type }?.isEnabled ?: false

    fun dispatchEdit(editor: ReminderEditor, reminder: Reminder) {
        when (reminder.type) {
            MealType.WeightIn -> editor.setWeightIn(reminder)
            MealType.Breakfast -> editor.setBreakfast(reminder)
            MealType.Lunch -> editor.setLunch(reminder)
            MealType.Dinner -> editor.setDinner(reminder)
            MealType.Snacks -> editor.setSnacks(reminder)
            else -> {}
        }
    }
}
