package app.usecase

import android.content.Context
import app.diet.MealType
import app.diet.ReminderScheduler
import app.reminder.ReminderStore
import usecase.SuspendUseCase

/**
 * Turns every meal and weigh-in reminder on, stores them and sets their alarms (the calculator's
 * "enable notifications" answer). The reminders live in the reminder preferences that the
 * drawer's reminders screen edits.
 */
class EnableNotificationsUseCase(
  private val reminderStore: ReminderStore,
  private val context: Context
) : SuspendUseCase<Unit>() {

  override suspend fun doExecute() {
    // The stored reminders are read once, then every one of them is marked enabled.
    val source = reminderStore.currentState()
    val reminders = listOf(source.getWeightIn(), source.getBreakfast(), source.getLunch(), source.getDinner(), source.getSnacks())
      .onEach { it.isEnabled = true }

    // Reminders are saved before scheduling, so nothing is scheduled unless the save succeeds.
    val writer = reminderStore.getWriter()
    reminders.forEach {
      when (it.type) {
        MealType.WeightIn -> writer.setWeightIn(it)
        MealType.Breakfast -> writer.setBreakfast(it)
        MealType.Lunch -> writer.setLunch(it)
        MealType.Dinner -> writer.setDinner(it)
        MealType.Snacks -> writer.setSnacks(it)
      }
    }

    // schedule the reminders that were just enabled
    ReminderScheduler(context).scheduleAll(reminders)
  }
}
