/*
 * Renders a bottom sheet inside a ComposeView that follows the soft keyboard, and opens dialog
 * fragments by class. Two sources track the keyboard: an insets animation callback writes its
 * height on each frame while it moves, and an apply-insets listener writes its resting height and
 * visibility. These values and the animating flag reach descendants through LocalSheetState and
 * set the sheet's top inset. A tap on the empty area above the sheet calls confirmHide.
 */
package app.ui

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.badges.BottomSheet
import app.ui.badges.SettingsState
import app.ui.badges.LocalSheetState

@Composable
internal fun ComposeView.AndroidViewBottomSheet(
    confirmHide: () -> Boolean,
    sheetVisible: Boolean = true,
    content: @Composable () -> Unit
) {
    // KeyboardInsetsCallback writes this on each animation frame, as the keyboard's pixel height
    // above the navigation bar.
    val imeBottom = remember { mutableStateOf(0) }
    val keyboardHeightDefault = remember { mutableStateOf(0) }
    val isVisible = remember { mutableStateOf(false) }
    val isIMEAnimationPlaying = remember { mutableStateOf(false) }

    val density = LocalDensity.current


    // Root insets are read once, at first composition, and are not refreshed. A view that is not
    // yet attached gives null, and both paddings then fall back to 0.
    val insets = remember {
        ViewCompat.getRootWindowInsets(this)
    }


    val statusBarHeightDp = density.run {
        val px = insets?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
        px.toDp()
    }

    val navBarHeightDp = density.run {
        val px = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
        px.toDp()
    }

    // Use animation-derived inset for bottom sheet only while IME is animating; otherwise use window inset
    val animatedKeyboardHeightDp = if (isIMEAnimationPlaying.value) imeBottom.value else keyboardHeightDefault.value

    // Listen to IME insets and animation events
    DisposableEffect(Unit) {
        // Drive animated IME bottom and animation state via callback
        ViewCompat.setWindowInsetsAnimationCallback(
            this@AndroidViewBottomSheet,
            KeyboardInsetsCallback(
                bottomInsetState = imeBottom,
                animatingState = isIMEAnimationPlaying,
            )
        )
        // Static inset listener for the current keyboard visibility and height
        ViewCompat.setOnApplyWindowInsetsListener(this@AndroidViewBottomSheet) { _, insets ->
            val systemBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            isVisible.value = insets.isVisible(WindowInsetsCompat.Type.ime())
            val imeBottomPx = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // Subtracting the navigation bar keeps only the part above it. An IME bottom of 900
            // and a nav bar of 120 give 780, and a hidden keyboard's 0 minus 120 is clamped to 0.
            keyboardHeightDefault.value = (imeBottomPx - systemBottom).coerceAtLeast(0)
            insets
        }
        onDispose {
            // Both hooks are cleared when the composable leaves composition, so the view stops
            // writing into states that are no longer remembered.
            ViewCompat.setOnApplyWindowInsetsListener(this@AndroidViewBottomSheet, null)
            ViewCompat.setWindowInsetsAnimationCallback(this@AndroidViewBottomSheet, null)
        }
    }

    CompositionLocalProvider(
        LocalSheetState provides SettingsState(
            keyboardVisible = isVisible.value,
            imeAnimating = isIMEAnimationPlaying.value,
            keyboardPx = animatedKeyboardHeightDp,
            keyboardStaticPx = keyboardHeightDefault.value
        )
    ) {
        Column(
            modifier = Modifier.padding(top = statusBarHeightDp, bottom = navBarHeightDp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val interactionSource = remember { MutableInteractionSource() }

            // Takes all the height left above the sheet. A tap on it calls confirmHide, ignores
            // the Boolean result and shows no ripple.
            Spacer(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) { confirmHide()
                    }
                    .weight(1f)
                    .fillMaxWidth()
            )

            // sheetVisible drives isOpen, and the sheet's own hide request goes to the same
            // confirmHide as the spacer.
            BottomSheet(
                onHide = confirmHide,
                isOpen = sheetVisible,
                topInset = animatedKeyboardHeightDp,
                content = content,
            )
        }
    }
}

/**
 * The tag is the class name, so repeated calls while one instance is attached show nothing new.
 * The class needs a public no-arg constructor and must be a ComposeDialog, or the cast
 * throws.
 */
internal fun FragmentManager.show(
    fragmentClass: Class<out Fragment>,
    args: Bundle? = null,
) {
    if (this.findFragmentByTag(fragmentClass.name) == null) {
        (fragmentClass.newInstance() as ComposeDialog)
            .apply {
                // A Bundle is attached only when one is given, so a null args leaves the new
                // instance's arguments unset.
                if (args != null) {
                    arguments = args
                }
            }.show(this, fragmentClass.name)
    }
}
