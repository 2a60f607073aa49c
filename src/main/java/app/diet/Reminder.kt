/*
 * Per-meal reminder; ReminderScheduler reads id as the alarm time in milliseconds.
 */
package app.diet

class Reminder(
    var id: Long = 0,
    var isEnabled: Boolean = false,
    val type: MealType,
)
