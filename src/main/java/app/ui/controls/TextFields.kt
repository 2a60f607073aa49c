/*
 * Provides themed text labels and outlined text inputs for Compose. TextInputLayout draws an
 * optional label row above a rounded, surface-coloured row that holds optional leading and
 * trailing icons and a content box taking the remaining width. It tracks focus inside that box to
 * animate the border's width and colour. The two TextInput overloads fill the box with a
 * placeholder and a BasicTextField, and every edit passes through a max-length filter before it
 * reaches the caller. The caller owns the text state and must pass each accepted value back in;
 * otherwise the field keeps showing the old text.
 */
package app.ui.controls

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp

import app.design.LocalDesignColors
import app.design.LocalLayoutColors
import app.design.LocalLayoutShapes
import app.design.LocalThemeTypography

/**
 * Implemented by MaxLengthStringFilter, so a filter instance can be passed anywhere a plain string
 * callback is expected.
 */
typealias OnStringValueChanged = (String) -> Unit
typealias OnTextFieldValueChanged = (TextFieldValue) -> Unit

/** Default spacing used for paddings and icon spacers within the text inputs  */
private val spacing = 10.dp

/**
 * Annotated text label that has text overflow ellipsis by default
 */
@Composable
fun AnnotatedTextLabel(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    color: Color = LocalLayoutColors.current.onBackgroundText,
    textAlign: TextAlign = TextAlign.Start,
    style: TextStyle = LocalThemeTypography.current.body1.copy(textAlign = textAlign),
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
) {
    // textAlign is only used to build the default style, so a caller who passes their own style
    // loses textAlign. The ellipsis only appears once maxLines or softWrap = false cuts the text;
    // with the defaults the text just wraps.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        overflow = TextOverflow.Ellipsis,
        softWrap = softWrap,
        maxLines = maxLines,
        style = style,
    )
}

/**
 * Text label that has text overflow ellipsis by default
 */
@Composable
fun TextLabel(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = LocalLayoutColors.current.onBackgroundText,
    textAlign: TextAlign = TextAlign.Start,
    style: TextStyle = LocalThemeTypography.current.body1.copy(textAlign = textAlign),
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    fontWeight: FontWeight? = null,
) {
    // A non-null fontWeight overrides the style's weight, while null keeps it. As in
    // AnnotatedTextLabel, textAlign only affects the default style.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontWeight = fontWeight,
        overflow = TextOverflow.Ellipsis,
        softWrap = softWrap,
        maxLines = maxLines,
        style = style,
    )
}

/**
 * Provides the shared frame for both TextInput overloads. The border is driven by isError, which
 * wins over focus, and by whether anything inside the content box holds focus. The layout adds no
 * padding around the content, so the content must supply its own.
 */
@Composable
fun TextInputLayout(
    modifier: Modifier = Modifier,
    label: @Composable (RowScope.() -> Unit)? = null,
    leadingIcon: @Composable (RowScope.() -> Unit)? = null,
    trailingIcon: @Composable (RowScope.() -> Unit)? = null,
    isError: Boolean = false,
    textInputContent: @Composable (RowScope.() -> Unit),
) {

    // Written only by the content box's onFocusChanged. It drives both the border width and the
    // border colour, so focus shown by the frame lags focus changes by one recomposition plus the
    // animation.
    var isFocused by remember { mutableStateOf(false) }

    // The branch order gives error priority over focus. A focused field in error keeps the error
    // colour but still widens to 2.dp, because the width below depends only on focus.
    val focusColor: Color = when {
        isError -> LocalLayoutColors.current.error
        isFocused -> LocalLayoutColors.current.main
        else -> LocalLayoutColors.current.mainVariant
    }
    val surfaceColor: Color = LocalLayoutColors.current.surface

    // Animates between 1.dp and 2.dp over 150 ms. The State is read inside the border modifier, so
    // each animation frame recomposes this layout.
    val borderWidth = animateDpAsState(
        targetValue = when {
            isFocused -> 2.dp
            else -> 1.dp
        },
        animationSpec = tween(150)
    )

    // Uses the same 150 ms duration as the width, so colour and thickness change together when
    // focus or isError flips.
    val borderColor = animateColorAsState(
        targetValue = focusColor,
        animationSpec = tween(150)
    )

    // text input with label
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // label
        if (label != null) {
            // The label is given the full width, and because the lambda receives this Row's scope,
            // it can lay out several items side by side.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                label()
            }
            // Puts a 6.dp gap between the label and the outline, and only when a label exists.
            Spacer(modifier = Modifier.size(6.dp))
        }

        // content
        Row(
            modifier = Modifier
                .background(
                    color = surfaceColor,
                    shape = LocalLayoutShapes.current.textFieldOutline,
                )
                .border(
                    width = borderWidth.value,
                    color = borderColor.value,
                    shape = LocalLayoutShapes.current.textFieldOutline,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The spacer pads only the outer edge before the icon. The gap between the icon and
            // the text comes from the content's own padding, such as TextInput's 10.dp.
            if (leadingIcon != null) {
                Spacer(modifier = Modifier.size(spacing))
                leadingIcon()
            }
            // weight(1f) gives this box all the width left after the icons. Because onFocusChanged
            // sits on the box, it reads hasFocus, which is true whenever any descendant such as
            // the BasicTextField is focused.
            Box(
                modifier = Modifier
                    // hands all remaining fling velocity back before the parent sees it
                    .nestedScroll(connection = object : NestedScrollConnection {
                        // The return value is the velocity this connection consumes, so returning
                        // all of available claims the whole fling in the pre-fling pass.
                        override suspend fun onPreFling(available: Velocity): Velocity = available
                    })
                    .onFocusChanged { focusState -> isFocused = focusState.hasFocus }
                    .weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                // The content lambda is a RowScope extension, so the enclosing Row's scope is
                // passed explicitly even though the Box is what actually positions the content.
                textInputContent(this@Row)
            }
            // Mirrors the leading side, with the outer-edge spacer placed after the icon.
            if (trailingIcon != null) {
                trailingIcon()
                Spacer(modifier = Modifier.size(spacing))
            }
        }
    }
}

/**
 * A String-based input. maxLength 0 means no limit. A null maxLines means unlimited, but the
 * default singleLine = true makes BasicTextField ignore maxLines and stay on one line.
 */
@Composable
fun TextInput(
    modifier: Modifier = Modifier,
    text: String,
    label: @Composable (RowScope.() -> Unit)? = null,
    placeholder: String = "",
    leadingIcon: @Composable (RowScope.() -> Unit)? = null,
    trailingIcon: @Composable (RowScope.() -> Unit)? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    singleLine: Boolean = true,
    isError: Boolean = false,
    maxLength: Int = 0,
    maxLines: Int? = null,
    minHeight: Dp = Dp.Unspecified,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    textAlign: TextAlign = TextAlign.Start,
    onChange: OnStringValueChanged,
) {
    // The placeholder is shown only while the text is empty and a placeholder is given. It is
    // drawn in the same box before the field, so the field paints over it, and the shared spacing
    // padding lines the two texts up. The filter is remembered per maxLength and onChange, so
    // passing a new onChange lambda on every recomposition creates a new filter each time.
    TextInputLayout(
        modifier = modifier,
        label = label,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        isError = isError,
        textInputContent = {
            //hint
            if (text.isEmpty() && placeholder.isNotEmpty()) {
                TextLabel(
                    text = placeholder,
                    color = LocalDesignColors.current.appColorLightText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(all = spacing),
                )
            }

            BasicTextField(
                value = text,
                onValueChange = remember(maxLength, onChange) { MaxLengthStringFilter(maxLength, onChange) },
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = minHeight)
                    .padding(all = spacing),
                enabled = enabled,
                readOnly = readOnly,
                textStyle = LocalThemeTypography.current.body1.copy(
                    color = LocalLayoutColors.current.onBackgroundText,
                    textAlign = textAlign
                ),
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = singleLine,
                maxLines = maxLines ?: Int.MAX_VALUE,
                cursorBrush = SolidColor(LocalDesignColors.current.appColorMain),
            )
        }
    )
}

/**
 * Takes a TextFieldValue so the caller also controls the selection and composition. The
 * placeholder, filtering and layout rules match the String overload.
 */
@Composable
fun TextInput(
    modifier: Modifier = Modifier,
    textFieldValue: TextFieldValue,
    label: @Composable (RowScope.() -> Unit)? = null,
    placeholder: String = "",
    leadingIcon: @Composable (RowScope.() -> Unit)? = null,
    trailingIcon: @Composable (RowScope.() -> Unit)? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    singleLine: Boolean = true,
    isError: Boolean = false,
    maxLength: Int = 0,
    maxLines: Int? = null,
    minHeight: Dp = Dp.Unspecified,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    textAlign: TextAlign = TextAlign.Start,
    onChange: OnTextFieldValueChanged,
) {
    TextInputLayout(
        modifier = modifier,
        label = label,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        isError = isError,
        textInputContent = {
            //hint
            if (textFieldValue.text.isEmpty() && placeholder.isNotEmpty()) {
                // Unlike the String overload, the placeholder colour here is a fixed constant
                // rather than a value from LocalDesignColors.
                TextLabel(
                    text = placeholder,
                    color = Color(0xffb3b3b3),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(all = spacing),
                )
            }

            BasicTextField(
                value = textFieldValue,
                onValueChange = remember(maxLength, onChange) { MaxLengthTextFieldFilter(maxLength, onChange) },
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = minHeight)
                    .padding(all = spacing),
                enabled = enabled,
                readOnly = readOnly,
                textStyle = LocalThemeTypography.current.body1.copy(
                    color = LocalLayoutColors.current.onBackgroundText,
                    textAlign = textAlign
                ),
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = singleLine,
                maxLines = maxLines ?: Int.MAX_VALUE,
                cursorBrush = SolidColor(LocalDesignColors.current.appColorMain),
            )
        }
    )
}

// passes on only changes within maxLength; 0 means no limit
private class MaxLengthTextFieldFilter(
    private val maxLength: Int,
    private val onChange: OnTextFieldValueChanged
) : OnTextFieldValueChanged {
    /**
     * Only the text length is checked, so cursor moves and selection changes always pass through.
     * For example, with maxLength 5 and text "hello", typing "x" gives length 6, and the whole
     * value, selection included, is dropped.
     */
    override fun invoke(text: TextFieldValue) {
        if (maxLength == 0 || text.text.length <= maxLength) {
            onChange(text)
        }
    }
}

// passes on only changes within maxLength; 0 means no limit
private class MaxLengthStringFilter(
    private val maxLength: Int,
    private val onChange: OnStringValueChanged
) : OnStringValueChanged {
    /**
     * Over-long input is dropped, not truncated. With maxLength 5, pasting eight characters into
     * an empty field forwards nothing, so the field stays empty rather than keeping the first
     * five.
     */
    override fun invoke(text: String) {
        if (maxLength == 0 || text.length <= maxLength) {
            onChange(text)
        }
    }
}
