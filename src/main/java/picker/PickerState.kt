/*
 * Derives the centred row from the LazyListState's first visible index and scroll offset,
 * recomputed only when those change, and maps rows to values through the values lambda.
 */
package picker

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

/**
 * The state of one wheel of [PickerLazyColumn]: [count] rows whose values come from [valueAt], the
 * list's scroll position, and the index of the row standing in the centre slot (the list puts one
 * blank row above the first value, so the first visible row's index is the centred value's).
 */
class PickerState(
    val listState: LazyListState,
    val count: Int,
    private val itemHeightPx: Int,
    private val values: (Int) -> Int,
) {
    /** The centred row: the first visible one, or the next once it has scrolled more than halfway out. */
    val selectedIndex: State<Int> = derivedStateOf {
        // Example: with itemHeightPx 100, an offset of 60 gives 120 > 100, so the next row is
        // centred; an offset of 50 gives 100, which is not greater, so the first visible row
        // stays.
        val passedHalf = listState.firstVisibleItemScrollOffset * 2 > itemHeightPx
        (listState.firstVisibleItemIndex + if (passedHalf) 1 else 0).coerceIn(0, count - 1)
    }

    fun valueAt(index: Int): Int = values(index)
}

/** A wheel of [count] values that starts with row [initialIndex] in the centre. */
@Composable
fun rememberPickerState(itemHeightPx: Int, count: Int, initialIndex: Int, values: (Int) -> Int): PickerState =
    remember(itemHeightPx, count) {
        // remember is keyed on height and count only, so a new initialIndex or values lambda keeps
        // the old state. count must be at least 1, or coerceIn's range is empty.
        PickerState(LazyListState(initialIndex.coerceIn(0, count - 1)), count, itemHeightPx, values)
    }
