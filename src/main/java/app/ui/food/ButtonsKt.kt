/*
 * Wraps the shared Buttons and CheckBoxes controls into the food screens' buttons, checkboxes and
 * a show/hide animation, so each screen picks a ready-made look by supplying only state and
 * callbacks. Each composable fixes its own icons, colours, sizes and text style and passes the
 * caller's checked value, count and click lambdas straight through to the shared control. Nothing
 * here keeps its own state, so the caller holds the checked and selected values and updates them
 * in the callback. The two solid buttons share buttonTextStyle.
 */
package app.ui.food

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.LocalDesignColors
import app.helpers.formatInt
import app.ui.controls.ButtonDimens
import app.ui.controls.Buttons
import app.ui.controls.CheckBoxes
import app.ui.controls.TextLabel
import keto.droid.zenrovel.com.ketodiettracker.R

/**
 * Each lambda gets the content's full height, so `it / 2` starts or ends the slide half a height
 * below its resting place; for 80 px of content it enters from 40 px lower while fading in from
 * fully transparent, and exit reverses this.
 */
@Composable
fun BottomActionButtonVisibility(
        modifier: Modifier = Modifier,
        visible: Boolean = true,
        content: @Composable() (AnimatedVisibilityScope.() -> Unit)
) {
    AnimatedVisibility(
            modifier = modifier,
            visible = visible,
            enter = slideInVertically(
                    initialOffsetY = { it / 2 }
            ) + fadeIn(initialAlpha = 0.0f),
            exit = slideOutVertically(
                    targetOffsetY = { it / 2 }
            ) + fadeOut(targetAlpha = 0.0f),
            content = content
    )
}

/**
 * The caller's modifier comes first and the minimum width and fixed height are added after it, so
 * a caller's own height or width can be followed by these ButtonDimens limits.
 */
@Composable
fun BottomSheetActionButton(
        modifier: Modifier = Modifier,
        text: String = stringResource(R.string.next),
        enabled: Boolean = true,
        onClick: () -> Unit
) {

    Buttons.solidButton(
            modifier = modifier.widthIn(min = ButtonDimens.minWidth).height(ButtonDimens.height),
            text = text,
            style = buttonTextStyle,
            color = LocalDesignColors.current.appColorClear,
            enabled = enabled,
            callback = onClick
    )
}

/**
 * Shows one circle icon for checked and another for unchecked on CheckBoxes.CommonCheckBox; the
 * caller's checked value and callback pass through unchanged.
 */
@Composable
fun CircleCheckbox(
        size: Dp = Dp.Unspecified,
        checked: Boolean = false,
        callback: (Boolean) -> Unit,
) {

    CheckBoxes.CommonCheckBox(
            checked = checked,
            checkedIcon = painterResource(R.drawable.ic_circle_1),
            uncheckedIcon = painterResource(R.drawable.ic_circle_0),
            callback = callback
    )
}

/**
 * Same shape as CircleCheckbox but built on CommonCheckBoxStateless with the recipe circle icons.
 */
@Composable
fun CircleCheckboxStateless(
        size: Dp = Dp.Unspecified,
        checked: Boolean = false,
        callback: (Boolean) -> Unit,
) {

    CheckBoxes.CommonCheckBoxStateless(
            checked = checked,
            		checkedIcon = painterResource(R.drawable.ic_circle_recipes_full),
		uncheckedIcon = painterResource(R.drawable.ic_circle_recipes),
            callback = callback
    )
}

/**
 * Image-only button with the copy icon and the default modifier; the click goes straight to
 * onClick.
 */
@Composable
fun CopyButton(onClick: () -> Unit) {
    Buttons.imageButton(
            image = painterResource(R.drawable.ic_copy_recipe),
            onClick = onClick
    )
}

/**
 * Unlike the other image buttons, this one adds 12 dp on each side and fixes the height at 18 dp.
 */
@Composable
fun DotsButton(onClick: () -> Unit) {
    Buttons.imageButton(
            modifier = Modifier.padding(horizontal = 12.dp).height(18.dp),
            image = painterResource(R.drawable.ic_3dots),
            onClick = onClick
    )
}

/**
 * Heart-shaped favourite toggle on CommonCheckBoxStateless; the icon follows the caller's checked
 * value.
 */
@Composable
fun FavoriteCheckbox(
    checked: Boolean = false,
    callback: (Boolean) -> Unit,
) {
    CheckBoxes.CommonCheckBoxStateless(
            checked = checked,
            		checkedIcon = painterResource(R.drawable.ic_favorite_full),
		uncheckedIcon = painterResource(R.drawable.ic_favorite),
            callback = callback
    )
}

/**
 * One style, 18 sp and bold, for the labels of BottomSheetActionButton and SelectedBufferButton;
 * internal keeps it inside this module.
 */
internal val buttonTextStyle = TextStyle.Default.copy(
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
)

/**
 * Stacks a round, shadowed heart toggle above the like count, with both centred horizontally.
 */
@Composable
fun LikeButton(
        modifier: Modifier = Modifier,
        checked: Boolean = false,
        count: Int,
        callback: (Boolean) -> Unit
) {

    Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Shadow, then circular background, then padding: the shadow and fill both take the circle
        // shape, and the 12 dp padding sits inside the fill, keeping the heart clear of its edge.
        Box(
                modifier = Modifier
                    .shadow(elevation = 5.dp, shape = CircleShape)
                    .background(colorResource(R.color.color_on_primary), shape = CircleShape)
                    .padding(12.dp),

                ) {

            // CommonCheckBox has no ripple switch, so the heart keeps its default ripple.
            CheckBoxes.CommonCheckBox(
                    checked = checked,
                    checkedIcon = painterResource(R.drawable.ic_like_heart_fill),
                    uncheckedIcon = painterResource(R.drawable.ic_like_heart_empty),
                    callback = callback
            )
        }

        // Prints the count as plain toString, with no grouping, unlike the formatted count in
        // SelectedBufferButton.
        TextLabel(
                modifier = Modifier,
                text = count.toString(),
                color = colorResource(R.color.appColorCaloriesUndefined)

        )

    }
}

/**
 * Builds a fixed-height solid button: a label, then a round badge with the count. A tap selects,
 * and a long press on the label row runs onLongClick.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SelectedBufferButton(
        modifier: Modifier = Modifier,
        text: String = stringResource(R.string.food_button_label_select),
        count: Int = 1,
        onSelect: () -> Unit,
        onLongClick: () -> Unit = {},
        selected: Boolean = false
) {
    val icon = painterResource(if (selected) R.drawable.ic_back_from_buffer else R.drawable.ic_list_blue)
    val iconColor = colorResource(if (selected) R.color.appColorMain else R.color.appColorMediumTone)

    // The Box fixes the height at ButtonDimens.height and aligns to the end; the button inside
    // fills that height.
    Box(modifier = modifier.height(ButtonDimens.height), contentAlignment = Alignment.CenterEnd) {
        // onSelect is wired both as the button callback and as the row's click, so a tap selects
        // whether it lands on the label or elsewhere on the button.
        Buttons.solidButton(
                modifier = Modifier.fillMaxHeight(),
				color = LocalDesignColors.current.appColorClear,
                content = {
                    // The label takes the long click (the button has none); a tap on it selects, as on the button.
                    Row(
                            modifier = Modifier.combinedClickable(onLongClick = onLongClick, onClick = onSelect),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                    ) {
                        TextLabel(
                                text = text,
                                color = LocalDesignColors.current.appColorClear,
                                style = buttonTextStyle,
                        )
                        // An 8 dp gap separates the label from the count badge.
                        Spacer(modifier = Modifier.size(8.dp))
                        // Centring both children in one Box draws the count on top of the filled
                        // circle image, which makes the badge.
                        Box(contentAlignment = Alignment.Center) {
                            Image(
                                painter = painterResource(R.drawable.ic_circle_blue_full),
                                contentDescription = null
                            )
                            // The count goes through formatInt before it is shown.
                            TextLabel(
                                    text = count.formatInt(),
                                    color = LocalDesignColors.current.appColorClear,
                                    style = TextStyle(
                                            color = colorResource(R.color.appColorMain),
                                            fontWeight = FontWeight.Bold
                                    )
                            )
                        }
                    }

                },
                callback = onSelect
        )

    }
}

@Composable
fun ShareButton(onClick: () -> Unit) {
    // Image-only button with the share icon; the click goes straight to onClick.
    Buttons.imageButton(
            image = painterResource(R.drawable.ic_share),
            onClick = onClick
    )
}

@Composable
fun TrashButton(onClick: () -> Unit) {
    // Image-only button with the trash icon; the click goes straight to onClick.
    Buttons.imageButton(
            image = painterResource(R.drawable.ic_trash_recipe),
            onClick = onClick
    )
}
