/*
 * Stacks an ended-fast card for each given fast, in list order.
 */
package fasting.widget.views

import androidx.compose.runtime.Composable

import fasting.model.Fast

@Composable
fun PastFastings(fasts: List<Fast>, relative: Boolean) {
    fasts.forEach { fast ->
        EndedFastBlock(fast, relative)
    }
}
