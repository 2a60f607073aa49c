package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.design.DesignColors
import app.design.LocalLayoutColors

/*
 * The layout palette's colours under the names that screens read from AppTheme.colors: the same
 * values KetoTheme provides through LocalLayoutColors, not copies.
 */

val DesignColors.main: Color
    @Composable @ReadOnlyComposable get() = LocalLayoutColors.current.main

/** Material's name for the main colour (checked boxes). */
val DesignColors.primary: Color
    @Composable @ReadOnlyComposable get() = LocalLayoutColors.current.main

val DesignColors.surface: Color
    @Composable @ReadOnlyComposable get() = LocalLayoutColors.current.surface

val DesignColors.onMainText: Color
    @Composable @ReadOnlyComposable get() = LocalLayoutColors.current.onMainText

val DesignColors.onSurfaceText: Color
    @Composable @ReadOnlyComposable get() = LocalLayoutColors.current.onSurfaceText
