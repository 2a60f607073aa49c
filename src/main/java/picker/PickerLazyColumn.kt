/*
 * Shows a vertical wheel picker. The box height is split into visibleItems equal rows, and a
 * LazyColumn of caller-drawn values scrolls over a highlight band in the middle row. After each
 * scroll the list snaps so that a row lines up exactly. The caller builds the PickerState from the
 * row height in pixels; its selectedIndex drives onItemChanged, and its count and valueAt supply
 * the rows.
 */
package picker

import android.util.Log
import androidx.compose.animation.splineBasedDecay
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.design.LocalDesignColors

/**
 * One instance is shared by every picker; it consumes none of the scrolls or flings passing
 * through the picker box.
 */
private val noOpScrollConnection = ZeroNestedScrollConnection()

@Composable
fun PickerLazyColumn(
    modifier: Modifier = Modifier,
    stateProvider: @Composable (itemHeightPx: Int) -> PickerState,
    onItemChanged: (Int) -> Unit,
    visibleItems: Int = 3,
    item: @Composable BoxScope.(Int) -> Unit
) {
    BoxWithConstraints(
        modifier = modifier.nestedScroll(noOpScrollConnection),
        contentAlignment = Alignment.Center,
    ) {
        // Row height is an even share of the available height, e.g. 150.dp with 3 visible items
        // gives 50.dp per row.
        val itemHeight = maxHeight / visibleItems
        // The rounded pixel height is what the state and the snap maths below work with.
        val itemHeightPx = LocalDensity.current.run { itemHeight.roundToPx() }

        SideEffect {
            Log.d("debugg", "PickerLazyColumn() called $maxHeight")
        }

        val pickerState = stateProvider(itemHeightPx)
        val selectedIndex by pickerState.selectedIndex

        // Snap to the nearest item once scrolling stops
        LaunchedEffect(pickerState.listState.isScrollInProgress) {
            // Keyed on the scrolling flag, so this reruns each time scrolling starts or stops, and
            // only the stopped case does any work.
            if (pickerState.listState.isScrollInProgress)
                return@LaunchedEffect
            if (pickerState.listState.firstVisibleItemScrollOffset != 0) {
                val offSet = pickerState.listState.firstVisibleItemScrollOffset
                // With 100 px rows, an offset of 60 is past half a row, so it scrolls 40 px
                // forward onto the next row; an offset of 30 scrolls 30 px back.
                if (offSet * 2 > itemHeightPx) { // middle point
                    pickerState.listState.animateScrollBy((itemHeightPx - offSet).toFloat())
                } else {
                    pickerState.listState.animateScrollBy((-offSet).toFloat())
                }
            }
        }

        // Reports the selection only when selectedIndex changes, and once for its first value.
        LaunchedEffect(selectedIndex) {
            onItemChanged(selectedIndex)
        }

        val density = LocalDensity.current
        // Highlight band one row high, centred by the box and drawn before the list so the rows
        // are painted on top of it.
        Spacer(
            modifier = Modifier
                .padding(vertical = 5.dp)
                .background(LocalDesignColors.current.appColorLightBg)
                .fillMaxWidth()
                .height(itemHeight),
        )
        // Built once and kept across recompositions; a later density change does not rebuild it.
        val flingBehavior = remember {
            CoreModule(splineBasedDecay(density))
        }
        LazyColumn(
            modifier = Modifier.fillMaxHeight(),
            state = pickerState.listState,
            flingBehavior = flingBehavior
        ) {
            // Blank rows at both ends let the first and last values reach the middle row when
            // three rows are visible, so list index i+1 holds value i.
            item { Box(Modifier.fillMaxWidth().height(itemHeight)) }
            items(pickerState.count) { itemIndex ->
                val currValue = pickerState.valueAt(itemIndex)
                Box(
                    modifier = Modifier.fillMaxWidth().height(itemHeight),
                    contentAlignment = Alignment.Center
                ) {
                    // The caller draws each value centred in its own full-width row.
                    item(currValue)
                }
            }
            item { Box(Modifier.fillMaxWidth().height(itemHeight)) }
        }
    }
}
