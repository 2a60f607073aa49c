/*
 * Renders a generic dropdown whose trigger row shows the item at the current selection next to an
 * arrow icon, and whose menu lists every item. Tapping the row toggles an expanded flag that opens
 * the menu and rotates the arrow. The row's measured size is kept in state and converted to dp, so
 * the menu can take the trigger's width. Choosing a menu entry stores its index, reports the index
 * and item to onSelectedListener, then closes the menu. When disabled, the row gets muted colors,
 * no click handler and no arrow, so the menu cannot be opened.
 */
package app.ui.badges

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.compose.material.ripple
import app.design.LocalDesignColors
import app.design.LocalLayoutColors
import app.design.LocalLayoutShapes
import keto.droid.zenrovel.com.ketodiettracker.R
import theme.AppTheme

@Composable
fun <T> DropDownSelector(
    modifier: Modifier = Modifier,
    selectedIndex: Int = 0,
    items: List<T>,
    onSelectedListener: (Int, T) -> Unit,
    maxHeight: Dp = 400.dp,
    painter: Painter? = painterResource(id = R.drawable.ic_dropdown_arrow),
    disabled: Boolean = false,
    itemContent: (@Composable (T) -> Unit)? = null,
    content: @Composable (T) -> Unit
) {
    var expanded by remember {
        mutableStateOf(false)
    }
    // selectedIndex is read only on first composition because this remember has no key, so passing
    // a different index later does not move the selection.
    var selected by remember {
        mutableStateOf(selectedIndex)
    }
    // Holds Size.Zero until the first layout pass, so the menu width is 0 dp until the trigger row
    // has been positioned.
    var size by remember {
        mutableStateOf(Size.Zero)
    }

    val paddingHorizontal = 10.dp
    val paddingVertical = 10.dp

    // The outline is only visible while the menu is open; when collapsed it is drawn in the clear
    // color.
    var borderColor = AppTheme.colors.appColorCaloriesUndefined
    if (!expanded) borderColor = AppTheme.colors.appColorClear

    // Only the enabled branch is clickable, which is the only place expanded can become true.
    val modifierBodyTrigger = if (!disabled) {
        Modifier
            .clickable(
                role = Role.Button,
                interactionSource = remember {
                    MutableInteractionSource()
                },
                indication = ripple()
            ) {
                // Toggles the flag, so a tap on the trigger both opens and closes the menu.
                expanded = !expanded
            }
            .border(1.dp, borderColor, LocalLayoutShapes.current.textFieldOutline)
            .background(
                LocalLayoutColors.current.surface,
                LocalLayoutShapes.current.textFieldOutline
            )
    } else {
        Modifier
            .border(
                1.dp,
                LocalLayoutColors.current.onSurfaceText.copy(alpha = 0.09f),
                LocalLayoutShapes.current.textFieldOutline
            )
            .background(
                LocalDesignColors.current.appColorLightText.copy(alpha = 0.09f),
                LocalLayoutShapes.current.textFieldOutline
            )
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned {
                    // Measured in pixels before the padding modifier, so the stored width covers
                    // the whole row, including its horizontal padding and border.
                    size = it.size.toSize()
                }
                .then(modifierBodyTrigger)
                .padding(horizontal = paddingHorizontal),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 0.dp, vertical = paddingVertical),
                contentAlignment = Alignment.Center
            ) {
                // getOrNull leaves the slot empty rather than throwing when the index is out of
                // range. For example, selectedIndex 3 with two items, or an empty list, shows
                // nothing.
                items.getOrNull(selected)?.let {
                    content(it)
                }
            }
            if (painter != null && !disabled) {
                // Animates between 0 and 180 degrees, so the arrow flips while the menu is open.
                val rotation by animateFloatAsState(targetValue = if (expanded) 180f else 0f)
                Image(
                    modifier = Modifier.rotate(rotation),
                    painter = painter,
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(LocalLayoutColors.current.main)
                )
            }
        }
        // The menu takes the measured width of the trigger row
        val modifierMenu =
            Modifier
                .then(modifier)
                .width(
                    LocalDensity.current.run { size.width.toDp() }
                )
                .heightIn(min = 0.dp, max = maxHeight)
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = modifierMenu,
            offset = DpOffset(0.dp, 0.dp)
        ) {
            items.forEachIndexed { index, item ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            role = Role.Button,
                            interactionSource = remember {
                                MutableInteractionSource()
                            },
                            indication = ripple()
                        ) {
                            // Sets the local selection before calling the listener, so the trigger
                            // already shows the chosen item even if the caller ignores the
                            // callback. The menu closes last.
                            selected = index
                            onSelectedListener(index, item)
                            expanded = false
                        }
                        .padding(paddingHorizontal),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Uses itemContent for menu rows when it is given, and otherwise falls back to
                    // the same content lambda that the trigger uses.
                    itemContent?.invoke(item) ?: content(item)
                }
            }
        }
    }
}
