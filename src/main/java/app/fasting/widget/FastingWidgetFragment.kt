/*
 * Renders the fasting widget in Compose from one view model's state stream and routes its three
 * taps to bottom sheets. Start and end taps log an analytics event, send the chosen fast type or
 * fast to a separate view model, and only then show the matching sheet. The history tap opens its
 * sheet directly. The companion supplies one shared widget descriptor.
 */
package app.fasting.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.Fragment
import app.diet.WidgetItem
import app.fasting.FastingSubmenuBottomSheet
import fasting.end.EndFastingBottomSheetFragment
import app.fasting.start.StartFastingBottomSheetFragment
import app.helpers.AnalyticsTracker
import app.injection.appComponent
import fasting.model.Fast as ActiveFast
import fasting.model.FastData
import app.ui.ComposeFragment
import app.ui.Screen
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.utils.viewModelDelegate

class FastingWidgetFragment : ComposeFragment() {
    private val fastingViewModel: FastingViewModel by viewModelDelegate { appComponent.fastingViewModel() }
    private val endFastViewModel: fasting.end.FastingViewModel by viewModelDelegate { appComponent.endFastViewModel() }
    private val startFastViewModel: app.fasting.start.FastingViewModel by viewModelDelegate { appComponent.startFastViewModel() }

    /**
     * Loading is the initial value, so the widget has a state before the LiveData emits; the
     * callbacks are positional, in history, start, end order.
     */
    override val content: @Composable () -> Unit = {
        FastingWidget(
            state = fastingViewModel.states.observeAsState(FastingState.Loading).value,
            { openHistoryScreen() },
            { startFastAction(it) },
            { endFast(it) }
        )
    }

    private fun openHistoryScreen() {
        Screen.showDialog(childFragmentManager, FastingSubmenuBottomSheet::class.java)
    }

    /**
     * A null fast type is passed through unchanged in the SetFastType event.
     */
    private fun startFastAction(fastType: FastData?) {
        AnalyticsTracker.trackEvent(
            "Fasting_WidgetStartButton_Tap", "ButtonLocation" to "widget"
        )
        startFastViewModel.sendEvent(app.fasting.start.FastingEvent.SetFastType(fastType))
        Screen.showDialog(childFragmentManager, StartFastingBottomSheetFragment::class.java)
    }

    private fun endFast(fast: ActiveFast) {
        AnalyticsTracker.trackEvent(
            "Fasting_WidgetEndButton_Tap", "ButtonLocation" to "widget"
        )
        endFastViewModel.sendEvent(fasting.end.FastingEvent.FastSelected(fast))
        Screen.showDialog(childFragmentManager, EndFastingBottomSheetFragment::class.java)
    }

    companion object {
        /**
         * Always returns the same descriptor object, while its createFragment builds a new
         * fragment on each call.
         */
        val widgetInfo: WidgetItem
            get() = fastingWidgetInfo

        private val fastingWidgetInfo = object : WidgetItem() {
            override fun getTitleRes(): Int = R.string.fasting_widget_title

            override fun getLabelRes(): Int = R.string.fasting_widget_description

            override fun getStateId(): Int = 1010

            override fun createFragment(): Fragment {
                return FastingWidgetFragment()
            }
        }
    }
}
