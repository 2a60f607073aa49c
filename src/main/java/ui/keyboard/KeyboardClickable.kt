/*
 * Builds the click modifier in composed, so each use reads the keyboard controller and focus
 * manager from its own place in the composition. The click then hides the keyboard, clears focus
 * and calls onClick, in that order.
 */
package ui.keyboard

import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.Role

/**
 * A clickable that first closes the soft keyboard and clears focus, so a tap on a button next to
 * a text field commits that field before [onClick] runs. [contentColor] fills the clickable area.
 */
fun Modifier.KeyboardClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean = true,
    role: Role? = null,
    contentColor: Color = Color.Transparent,
    onClick: () -> Unit
): Modifier = composed {
    // The controller can be null where no text input is available, hence the safe call on hide.
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // background comes before clickable, so the colour fills the whole clickable area behind the
    // ripple.
    background(contentColor).clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        role = role
    ) {
        keyboard?.hide()
        // A focused field loses focus before onClick runs, so its focus-change handlers have
        // finished by the time the click's action starts.
        focusManager.clearFocus()
        onClick()
    }
}
