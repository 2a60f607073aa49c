/*
 * Shows the calculated plan screen and connects it to two view models. When the view is created,
 * the root is wrapped in a PersonalPlanView whose callbacks turn taps into events for a
 * fragment-scoped CalculatorViewModel. The fragment renders that model's states and maps its
 * effects to EntryEvent.RetryRequested or EntryEvent.Launch on the activity-scoped EntryViewModel,
 * or to showing the buttons. Every resume sends Ready, and the net-carbs info tap opens a tooltip
 * under the tapped view.
 */
package app.calculator

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tooltip.Screen as Tooltip
import app.injection.component
import app.ui.BackPressFragment
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryEvent
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryViewModel
// The plan screen's events (Transition) and effects (Dismissal) under the names this screen sends and reads.
import app.calculator.Dismissal as RouteEvent
import app.calculator.Transition as Screen

class CalcPlanFragment : BackPressFragment() {
    override val layoutRes: Int = R.layout.fragment_calc_plan_representation_screen

    /**
     * Set in onCreateView; the observers use a safe call, so nothing is rendered while it is null.
     */
    private var listener: PersonalPlanView? = null

    // Both view models are provided by the fragment's dependency component
    private inner class PlanViewModelFactory : ViewModelProvider.Factory {
        /**
         * Returns the component's plan view model whatever modelClass is asked for, so this
         * factory fits only CalculatorViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            component().planViewModel() as T
    }

    private inner class ActivityViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            component().entryViewModel() as T
    }

    /**
     * Scoped to the host activity, so this fragment shares one EntryViewModel with the activity;
     * the factory runs only if none exists in that scope yet.
     */
    private val activityViewModel: EntryViewModel by activityViewModels(
        factoryProducer = { ActivityViewModelFactory() },
    )
    /**
     * Scoped to this fragment, so it outlives the view and keeps its state across configuration
     * changes.
     */
    private val planViewModel: CalculatorViewModel by viewModels(
        factoryProducer = { PlanViewModelFactory() },
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = super.onCreateView(inflater, container, savedInstanceState).also { root ->
        listener = PersonalPlanView.create(
            root,
            object : PersonalPlanView.PersonalPlanCallbacks {
                override fun onStartDietClick() {
                    planViewModel.sendEvent(Screen.Closed.instance)
                }

                override fun onNetCarbsInfoClick(targetView: View) {
                    showTooltip(targetView)
                }

                override fun onEditGoalsClick() {
                    planViewModel.sendEvent(Screen.Hidden.instance)
                }

                override fun onBackClick() {
                    // Does nothing if the fragment is detached and activity is null.
                    this@CalcPlanFragment.activity?.onBackPressed()
                }

                override fun onNetCarbsChecked(enabled: Boolean) {
                    planViewModel.sendEvent(Screen.Toggle(enabled))
                }
            })

        // Bound to viewLifecycleOwner so observers end with the view and are registered again for
        // each new one.
        planViewModel.events.observe(viewLifecycleOwner) {
            // Matches effects by equality with their shared instances; any other effect is
            // ignored.
            when {
                it == RouteEvent.Idle.instance -> activityViewModel.sendEvent(EntryEvent.RetryRequested)
                it == RouteEvent.Done.instance -> activityViewModel.sendEvent(EntryEvent.Launch)
                it == RouteEvent.Active.instance -> listener?.showButtons()
            }
        }

        planViewModel.states.observe(viewLifecycleOwner) { state ->
            listener?.render(context ?: return@observe, state)
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on each resume, including a return from the background, not only on the first show.
        planViewModel.sendEvent(Screen.Ready.instance)
    }

    fun showTooltip(view: View) {
        // Arrow sizes are read as pixel dimensions here, while the margin is passed as a resource
        // id.
        Tooltip.Builder(view.context)
            .anchorView(view)
            .contentView(R.layout.tooltip_content_view, R.id.tooltip_text)
            .text(getString(R.string.calculator_tooltip_text_nCarbs))
            .margin(R.dimen.padding_medium)
            .arrowWidth(view.context.resources.getDimension(R.dimen.tooltip_arrow_width))
            .arrowHeight(view.context.resources.getDimension(R.dimen.tooltip_arrow_height))
            .animated(false)
            .transparentOverlay(true)
            .backgroundColor(
                ContextCompat.getColor(
                    view.context, R.color.appColorCaloriesUndefined
                )
            )
            .arrowColor(
                ContextCompat.getColor(
                    view.context, R.color.appColorClear
                )
            )
            .gravity(Gravity.BOTTOM)
            .build()
            .show()
    }
}
