package app.fasting.start

import android.os.Bundle
import android.view.View
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.design.LocalDesignColors
import app.ui.ComposeDialog
import theme.AppTheme
import app.fasting.widget.FastingViewModel as WidgetFastingViewModel
import app.fasting.widget.FastingWidgetEvent

/**
 * Bottom sheet for starting or editing a fast. Both view models come from the parent screen, so
 * the sheet shares their state instead of owning its own.
 */
class StartFastingBottomSheetFragment : ComposeDialog() {
    val fastingViewModel: FastingViewModel by viewModels(
        factoryProducer = { StartFastingViewModelFactory(this) }
    )

    val fastingMenuViewModel: WidgetFastingViewModel by viewModels(
        factoryProducer = { FastingMenuViewModelFactory(this) }
    )

    private val cancelable = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the fragment as owner, so the observer lives until the fragment is
        // destroyed.
        fastingViewModel.effect.observe(this) { effect ->
            when (effect) {
                is FastingEffect.FastEdited,
                is FastingEffect.FastStarted -> {
                    // The widget is told before dismissing so the parent screen refreshes its fast
                    // display. Any other effect leaves the sheet open.
                    fastingMenuViewModel.onEvent(FastingWidgetEvent.FastUpdated)
                    dismiss()
                }
                else -> {}
            }
        }
    }

    override val content = @Composable {
        // Until the view model emits, a default state is used, which shows the SELECT screen.
        val state by fastingViewModel.state.observeAsState(StartFastingMenuState())

        Box(
            modifier = Modifier
                .background(LocalDesignColors.current.appColorClear, AppTheme.shapes.bottomSheet)
                .animateContentSize()
        ) {
            // animateContentSize animates the height change when switching between the two
            // screens.
            when (state.currentScreen) {
                StartFastingMenuState.MenuScreen.SELECT -> SelectFastingBottomSheet(
                    types = state.defaultFastTypes,
                    onDismiss = { dismiss() },
                    onTypeSelected = { fastingViewModel.onEvent(FastingEvent.SelectFastType(it)) }
                )
                // isStarted is true once startFasting is set, that is, when an active fast exists.
                StartFastingMenuState.MenuScreen.SETUP -> SetupFast(
                    fastType = state.selectedFastingType,
                    startTime = state.startTime,
                    isStarted = state.startFasting != null,
                    onStartTimeChange = { fastingViewModel.onEvent(FastingEvent.SetStartTime(it)) },
                    onHoursChange = { fastingViewModel.onEvent(FastingEvent.SetGoal(it)) },
                    onStartClick = { fastingViewModel.onEvent(FastingEvent.ChangeTypeTap) },
                    onDoneClick = { fastingViewModel.onEvent(FastingEvent.ConfirmStart) }
                )
            }
        }
    }
}

/** Hands out the start-fasting view model held by the parent screen. */
class StartFastingViewModelFactory(private val fragment: StartFastingBottomSheetFragment) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: any requested class gets the parent's start-fasting view model, so
     * this factory only fits FastingViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        fragment.parentScreen.startFastingViewModel as T
}

/** Hands out the fasting widget view model held by the parent screen. */
class FastingMenuViewModelFactory(private val fragment: StartFastingBottomSheetFragment) : ViewModelProvider.Factory {
    /**
     * Same unchecked cast: any requested class gets the parent's widget view model.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        fragment.parentScreen.fastingWidgetViewModel as T
}
