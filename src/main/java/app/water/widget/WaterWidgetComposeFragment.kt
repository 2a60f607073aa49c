/*
 * Shows the water tracker card in a Compose fragment: it renders WaterWidget from waterViewModel's
 * states and routes the card's three callbacks to the menu dialog, the stats and settings sources,
 * or the water view model.
 */
package app.water.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import keto.droid.lappir.com.ketodiettracker.utils.activityViewModelDelegate
import app.helpers.showBottomSheetOnce
import app.stats.DietStatsViewModel
import app.ui.ComposeFragment
import app.water.WaterDose
import app.water.WaterTrackerViewModel
import app.water.menu.WaterMenuDialog
import settings.SettingsDataSource

class WaterWidgetComposeFragment : ComposeFragment() {
    /**
     * Gives the card its state stream and takes each tapped portion as a WaterDose.PortionDose
     * event.
     */
    val waterViewModel: WaterTrackerViewModel by activityViewModelDelegate {
        graph.waterTrackerViewModel()
    }
    /**
     * Refreshed on every "+" tap, before mainContent.onWaterSelected runs.
     */
    val sharedViewModel: DietStatsViewModel by activityViewModelDelegate {
        graph.dietStatsViewModel()
    }
    /** The main screen's own: its add-water screen, which the card's "+" opens. */
    private val mainContent: SettingsDataSource by activityViewModelDelegate { graph.provideSettingsDataSource() }
    /**
     * Passing initialState to observeAsState gives the first composition a non-null state before
     * the LiveData emits; the dots callback goes through showBottomSheetOnce on the parent
     * fragment manager.
     */
    override val content: @Composable () -> Unit = {
        val state by waterViewModel.states.observeAsState(waterViewModel.initialState())
        WaterWidget(
            state,
            onDotsClicked = { parentFragmentManager.showBottomSheetOnce(WaterMenuDialog::class.java) },
            onAddClick = { sharedViewModel.refresh(); mainContent.onWaterSelected() },
            onPortionClick = { waterViewModel.sendEvent(WaterDose.PortionDose(it)) }
        )
    }
}
