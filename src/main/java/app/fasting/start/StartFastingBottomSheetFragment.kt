/*
 * Shows a dialog where the user picks a fasting type and then sets its start time and goal, drawn
 * in Compose from the state of a view model owned by the parent fragment. Taps become FastingEvent
 * values sent to that view model, and its emitted state chooses which screen is drawn. When it
 * reports a started or edited fast, the fasting widget view model is told the fast changed and the
 * dialog closes. Both view models take the parent fragment as owner, so they persist after this
 * dialog closes and are the same instances the parent gets for those classes.
 */
package app.fasting.start

import android.os.Bundle
import android.view.View
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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

class StartFastingBottomSheetFragment : ComposeDialog() {
    /**
     * requireParentFragment makes this dialog usable only as a child of a fragment; otherwise the
     * first access throws IllegalStateException.
     */
    val fastingViewModel: FastingViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { StartFastingViewModelFactory(this) }
    )

    val fastingMenuViewModel: WidgetFastingViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { FastingMenuViewModelFactory(this) }
    )

    private val cancelable = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the started and edited effects act here, and any other effect is ignored.
        fastingViewModel.events.observe(this) { effect ->
            when (effect) {
                is FastingEffect.FastEdited,
                is FastingEffect.FastStarted -> {
                    // The widget is notified before dismissing, so the update is sent while this
                    // dialog still holds both view models.
                    fastingMenuViewModel.sendEvent(FastingWidgetEvent.FastUpdated)
                    dismiss()
                }
                else -> {}
            }
        }
    }

    override val content = @Composable {
        // Until the LiveData has a value, the default state applies, so the first frame shows the
        // SELECT screen with an empty list of fasts.
        val state by fastingViewModel.states.observeAsState(StartFastingMenuState())

        Box(
            modifier = Modifier
                .background(LocalDesignColors.current.appColorClear, AppTheme.shapes.bottomSheetHeader)
                .animateContentSize()
                // A sheet taller than the screen (an open wheel on a short phone) scrolls; else its
                // last rows, the wheel among them, are squeezed to no height.
                .verticalScroll(rememberScrollState())
        ) {
            // The when covers both MenuScreen values, so adding a screen requires a branch here.
            when (state.currentScreen) {
                StartFastingMenuState.MenuScreen.SELECT -> SelectFastingBottomSheet(
                    fasts = state.defaultFastTypes,
                    onCloseClicked = { dismiss() },
                    onFastClicked = { fastingViewModel.sendEvent(FastingEvent.SelectFastType(it)) }
                )
                // Edit mode is set when the state carries an existing fast: for example,
                // startFasting null shows a fresh setup, and non-null shows editing.
                StartFastingMenuState.MenuScreen.SETUP -> SetupFast(
                    fastData = state.selectedFastingType,
                    startTime = state.startTime,
                    isEditMode = state.startFasting != null,
                    onStartTimeSelected = { fastingViewModel.sendEvent(FastingEvent.SetStartTime(it)) },
                    onDurationSelected = { fastingViewModel.sendEvent(FastingEvent.SetGoal(it)) },
                    onBackClicked = { fastingViewModel.sendEvent(FastingEvent.ChangeTypeTap) },
                    onStartClicked = { fastingViewModel.sendEvent(FastingEvent.ConfirmStart) }
                )
            }
        }
    }
}

/** Hands out the start-fasting view model held by the parent screen. */
class StartFastingViewModelFactory(private val fragment: StartFastingBottomSheetFragment) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, and the returned instance is cast unchecked to T, so a request for
     * another class fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        fragment.graph.startFastViewModel() as T
}

/** Hands out the fasting widget view model held by the parent screen. */
class FastingMenuViewModelFactory(private val fragment: StartFastingBottomSheetFragment) : ViewModelProvider.Factory {
    /**
     * As above, modelClass is ignored and the cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        fragment.graph.fastingViewModel() as T
}
