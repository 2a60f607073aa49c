/*
 * Shows an indeterminate CircularProgressIndicator, one with no progress value, coloured with
 * appColorMain from the current LocalDesignColors.
 */
package app.ui.common

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import app.design.LocalDesignColors

/**
 * The waiting message of a sheet whose content is still on its way (the shared recipe dialog while
 * the recipe loads): a spinner in the app's main colour.
 */
@Composable
fun sendSwipeMessage() {
    CircularProgressIndicator(color = LocalDesignColors.current.appColorMain)
}
