/*
 * Screen that lists reminders from a CalendarViewModel and saves them. The view model comes from a
 * factory that takes it from the app's main component. An observer of drawerState puts each
 * emitted reminder list into the adapter and wires the save button. Saving passes a
 * ReminderScheduler to the view model and then closes the screen. The save button has no listener
 * until the first state is emitted.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.reminders

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.diet.ReminderScheduler
import app.drawer2.CalendarViewModel
import app.drawer2.DrawerState
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import app.reminder2.ReminderAdapter

internal class RemindersActivity : AppCompatActivity() {

    /**
     * The factory producer runs lazily, on the first access to viewModel, which happens when
     * onCreate registers the observer.
     */
    private val viewModel by viewModels<CalendarViewModel>(
        factoryProducer = ViewModelFactoryInitializer()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reminders)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        val save: Button = findViewById(R.id.bttn_save)
        val rcv: RecyclerView = findViewById(R.id.rcv_reminders)

        // Back navigation finishes the activity without calling saveReminders.
        toolbar.setNavigationOnClickListener { onBackClicked(this, it) }

        val adapter = ReminderAdapter()
        viewModel.drawerState.observe(this, ReminderStateObserver(adapter, save, this))
        rcv.adapter = adapter

    }

    companion object {
        private fun onBackClicked(activity: RemindersActivity, view: View) {
            activity.finish()
        }
    }

    private class ReminderStateObserver(
        private val adapter: ReminderAdapter,
        private val button: Button,
        private val activity: RemindersActivity
    ) : Observer<DrawerState> {

        override fun onChanged(value: DrawerState) {
            onStateChanged(value)
        }

        private fun onStateChanged(state: DrawerState) {
            adapter.items = state.reminders
            // The listener is set again on every emission. Each time it replaces the previous one
            // with an identical action.
            button.setOnClickListener { onSaveClicked(activity, it) }
        }

        companion object {
            private fun onSaveClicked(activity: RemindersActivity, view: View) {
                activity.viewModel.saveReminders(ReminderScheduler(activity))
                activity.finish()
            }
        }
    }

    class ViewModelFactoryInitializer : () -> ViewModelProvider.Factory {
        override fun invoke() = RemindersViewModelFactory()

        class RemindersViewModelFactory : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // modelClass is ignored and the component's CalendarViewModel is always returned.
                // The unchecked cast holds only when a CalendarViewModel is requested, as
                // viewModels does here.
                val viewModel = KetoDietTrackerApp.mainComponent.calendarViewModel()
                @Suppress("UNCHECKED_CAST")
                return viewModel as T
            }
        }
    }
}
