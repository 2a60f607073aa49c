package app.diet

import android.content.Intent
import androidx.fragment.app.FragmentManager
import app.main.MainContentFragmentViewModel
import app.reminder.ReminderEditor
import app.weightchange.WeightChangeDialog

object ReminderHelper {

    /**
     * Unknown, empty or null names give null instead of throwing.
     */
    fun String?.parseType(): MealType? = try {
        this?.let(MealType::valueOf)
    } catch (_: Exception) { null }

    /**
     * Alarm intents carry the meal type name as their action, so it is parsed back from there.
     */
    fun Intent.parseIntentType(): MealType? =
        action.parseType()

    /**
     * With no reminder of that type in the list, the answer is false.
     */
    fun isReminderEnabled(reminders: List<Reminder>, type: MealType): Boolean =
        reminders.firstOrNull { it.type == type }?.isEnabled ?: false

    /**
     * Each type goes to its own editor setter; types not listed are ignored.
     */
    fun dispatchEdit(editor: ReminderEditor, reminder: Reminder) {
        when (reminder.type) {
            MealType.WeightIn -> editor.setWeightInReminder(reminder)
            MealType.Breakfast -> editor.setBreakfastReminder(reminder)
            MealType.Lunch -> editor.setLunchReminder(reminder)
            MealType.Dinner -> editor.setDinnerReminder(reminder)
            MealType.Snacks -> editor.setSnacksReminder(reminder)
            else -> {}
        }
    }

    fun MealType.handleTypeSelection(
        mainContentFragmentViewModel: MainContentFragmentViewModel,
        fragmentManager: FragmentManager
    ) {
        // Weigh-ins open a dialog, not a meal screen, so meal navigation is prepared only for the
        // others.
        if (this != MealType.WeightIn) {
            mainContentFragmentViewModel.prepareMealNavigation()
        }

        when (this) {
            // Meals are opened by fixed index: breakfast 1, lunch 2, dinner 3, snacks 4.
            MealType.Breakfast -> mainContentFragmentViewModel.openMeal(1, false)
            MealType.Lunch -> mainContentFragmentViewModel.openMeal(2, false)
            MealType.Dinner -> mainContentFragmentViewModel.openMeal(3, false)
            MealType.Snacks -> mainContentFragmentViewModel.openMeal(4, false)
            MealType.WeightIn -> WeightChangeDialog.newInstance()
                .show(fragmentManager, WeightChangeDialog::class.java.toString())
            else -> {}
        }
    }
}
