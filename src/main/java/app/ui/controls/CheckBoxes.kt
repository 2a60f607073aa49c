/*
 * Provides two Compose check boxes, each drawn as a single icon that swaps between two painters.
 * CommonCheckBox keeps its own checked flag and hands drawing to CommonCheckBoxStateless, which
 * holds no state and reports the toggled value through callback.
 */
package app.ui.controls

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import theme.AppTheme
import theme.primary

/** The app's check boxes; callers reach them as CheckBoxes.x. */
object CheckBoxes {
/**
 * The local state is seeded from checked only on first composition, because remember has no key; a
 * later different checked from the caller does not reset it.
 */
@Composable
fun CommonCheckBox(
  checked: Boolean = false,
  checkedIcon: Painter,
  uncheckedIcon: Painter,
  checkedColor: Color = AppTheme.colors.primary,
  uncheckedColor: Color = checkedColor,
  enabled: Boolean = true,
  callback: (checked: Boolean) -> Unit
) {
  var isChecked by remember { mutableStateOf(checked) }

  CommonCheckBoxStateless(
    checked = isChecked,
    checkedIcon = checkedIcon,
    checkedColor = checkedColor,
    uncheckedIcon = uncheckedIcon,
    uncheckedColor = uncheckedColor,
    enabled = enabled
  ) { newChecked ->
    isChecked = newChecked
    // isChecked is set before callback runs, so the icon flips even when the callback does
    // nothing.
    callback(newChecked)
  }
}

/**
 * Shows whatever checked says and never flips on its own: a click passes the inverted value to
 * callback, and the caller must feed it back as checked for the icon to change.
 */
@Composable
fun CommonCheckBoxStateless(
  checked: Boolean = false,
  checkedIcon: Painter,
  uncheckedIcon: Painter,
  checkedColor: Color = AppTheme.colors.primary,
  uncheckedColor: Color = checkedColor,
  enabled: Boolean = true,
  callback: (checked: Boolean) -> Unit
) {
  val checkIcon = if (checked) checkedIcon else uncheckedIcon
  // uncheckedColor defaults to checkedColor, so both states share one tint unless the caller sets
  // it.
  val checkColor = if (checked) checkedColor else uncheckedColor
  // When disabled, no tint is applied and the painter's own colours show, and clicks do not reach
  // callback.
  val colorFilter = if (enabled) {
    ColorFilter.tint(checkColor)
  } else {
    null
  }
  // The interaction source is remembered so it outlives recompositions; the ripple is unbounded,
  // so it is not clipped to the image bounds.
  val interactionSource = remember { MutableInteractionSource() }
  val indication = ripple(bounded = false)

  Image(
    painter = checkIcon,
    contentDescription = null,
    modifier = Modifier.clickable(
      interactionSource = interactionSource,
      indication = indication,
      enabled = enabled
    ) {
      // For example, checked true sends false to callback.
      callback(checked.not())
    },
    colorFilter = colorFilter
  )

}
}
