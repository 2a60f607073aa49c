/*
 * Draws the water line from the water view model's state LiveData. It derives a 0–1 fill fraction
 * and a formatted label, and interpolates the column height between the two WaterLineDimens
 * heights. progress is called during composition, so a new value shows only when WaterLine
 * recomposes.
 */
package waterline

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import app.design.LocalDesignColors
import app.ui.controls.TextLabel
import app.water.WaterTrackerViewModel
import java.text.DecimalFormat

/** The height the water line adds to the main screen's header, collapsed and expanded. */
object WaterLineDimens {
    val collapsedExtraHeight = 24.dp
    val expandedExtraHeight = 40.dp
}

/**
 * The water line under the macro rings: the day's water drunk, as text and as a bar against the
 * goal, from the water card's view model. It grows from its collapsed to its expanded height as the
 * header opens ([progress] from 0 to 1).
 */
@Composable
fun WaterLine(viewModel: WaterTrackerViewModel, progress: () -> Float) {
    // Shows initialState() until the LiveData emits, and stops observing once WaterLine leaves the
    // composition.
    val state by viewModel.states.observeAsState(viewModel.initialState())
    // No goal yet (0 ml) shows an empty bar; past the goal the bar stays full.
    val fraction = if (state.goalMl > 0f) (state.consumedMl / state.goalMl).coerceIn(0f, 1f) else 0f
    // Height example: progress 0.5 gives lerp(24.dp, 40.dp, 0.5) = 32.dp. The result is not
    // clamped, so progress outside 0..1 goes past those two heights.
    Column(
        Modifier
            .fillMaxWidth()
            .height(lerp(WaterLineDimens.collapsedExtraHeight, WaterLineDimens.expandedExtraHeight, progress()))
            .padding(horizontal = 16.dp)
    ) {
        // The unit's string resource is used as a DecimalFormat pattern, so both the number format
        // and the unit text come from the translation. A new DecimalFormat is built on each
        // recomposition.
        TextLabel(
            text = DecimalFormat(stringResource(state.consumedPortion.unit.waterConsumedStringId))
                .format(state.consumedPortion.unitsAmount),
            maxLines = 1,
        )
        // The bar and its empty track both take their colours from the design locals at this point
        // in the composition.
        LinearProgressIndicator(
            progress = fraction,
            modifier = Modifier.fillMaxWidth(),
            color = LocalDesignColors.current.appColorWater,
            backgroundColor = LocalDesignColors.current.appColorWaterEmpty,
        )
    }
}
