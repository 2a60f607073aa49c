/*
 * Builds labeled text inputs. Both LabeledTextInput overloads hand their arguments to the shared
 * TextInput control: one edits a TextFieldValue, the other a plain String. Each fills the
 * control's label slot with TextFieldLabel. Each also works out the error state and the limit it
 * passes on from maxLength and hasMaxLength. TextFieldLabel then draws the label text, an optional
 * info button and an optional character counter from the same length and maxLength.
 */
package app.ui.food

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.design.localDesignColors
import app.design.LocalLayoutColors as localStatusColors
import app.design.localThemeTypography
import app.ui.badges.InfoButton
import app.ui.controls.TextInput as TextFieldInput
import app.ui.controls.TextInput
import app.ui.controls.TextLabel

@Composable
fun LabeledTextInput(
    modifier: Modifier = Modifier,
    textFieldValue: TextFieldValue,
    label: String? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    singleLine: Boolean = true,
    isError: Boolean = false,
    maxLength: Int = 0, hasMaxLength: Boolean = true,
    maxLines: Int? = null,
    minHeight: Dp = Dp.Unspecified,
    showCounter: Boolean = false,
    info: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    textAlign: TextAlign = TextAlign.Start,
    onChange: (TextFieldValue) -> Unit
) {
    // isError is raised when the caller asks for it, or when a limit is active and the text is
    // over it. A limit is active when hasMaxLength is true and maxLength is not 0; for example, 11
    // characters with maxLength 10 is an error. With hasMaxLength false the control gets 0 as its
    // limit, while the label still gets the raw maxLength.
    TextFieldInput(
        modifier, textFieldValue,
        label = {
            TextFieldLabel(
                label.orEmpty(),
                showCounter, info, length = textFieldValue.text.length, maxLength = maxLength
            )
        },
        enabled = enabled, readOnly = readOnly, singleLine = singleLine,
        isError = isError || (hasMaxLength && maxLength != 0 && textFieldValue.text.length > maxLength),
        maxLength = if (hasMaxLength) maxLength else 0,
        maxLines = maxLines,
        minHeight = minHeight,
        keyboardOptions = keyboardOptions,
        textAlign = textAlign,
        onChange = onChange
    )
}

/**
 * Mirrors the TextFieldValue overload for a String value and also forwards a placeholder to
 * TextInput.
 */
@Composable
fun LabeledTextInput(
    modifier: Modifier = Modifier,
    text: String,
    label: String? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    singleLine: Boolean = true,
    isError: Boolean = false,
    placeholder: String = "",
    maxLength: Int = 0, hasMaxLength: Boolean = true,
    maxLines: Int? = null,
    minHeight: Dp = Dp.Unspecified,
    showCounter: Boolean = false,
    info: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    textAlign: TextAlign = TextAlign.Start,
    onChange: (String) -> Unit
) {
    // label.orEmpty() means TextFieldLabel always gets a non-null label, so its label text is
    // always composed, as an empty string when no label is given.
    TextInput(
        modifier, text,
        label = {
            TextFieldLabel(
                label.orEmpty(),
                showCounter,
                info,
                length = text.length,
                maxLength = maxLength
            )
        },
        placeholder = placeholder,
        enabled = enabled,
        readOnly = readOnly,
        singleLine = singleLine,
        isError = isError || (hasMaxLength && maxLength != 0 && text.length > maxLength),
        maxLength = if (hasMaxLength) maxLength else 0,
        maxLines = maxLines,
        minHeight = minHeight,
        keyboardOptions = keyboardOptions,
        textAlign = textAlign,
        onChange = onChange
    )
}

@Composable
fun TextFieldLabel(label: String? = null, showCounter: Boolean = false, info: String? = null, color: Color = localDesignColors.current.appColorLightText, maxLength: Int = 0, length: Int = 0) {
    // The counter turns to the error color once the text is longer than maxLength; 0 sets no limit
    val counterColor by animateColorAsState(
        if (maxLength != 0 && length > maxLength) localStatusColors.current.error else color,
        animationSpec = tween(150)
    )
    // Lays out, from the start of one full-width row: the label, then the info button, then the
    // counter.
    Row(
        Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        label?.let { l ->
            TextLabel(
                text = l,
                color = color,
                style = localThemeTypography.current.textFieldLabel
            )
        }
        // The 4 dp spacer and the info button appear only when info is non-null.
        info?.let {
            Spacer(Modifier.size(4.dp))
            InfoButton(infoText = it)
        }
        if (showCounter) {
            // The weighted spacer takes the leftover width, so the counter sits at the end of the
            // row.
            Spacer(Modifier.weight(1f))
            TextLabel(
                text = StringBuilder().apply {
                    // The counter shows the current length, plus "/max" only when a limit is set.
                    // For example, length 12 with maxLength 10 reads "12/10" in the error color,
                    // and length 12 with maxLength 0 reads just "12".
                    append(length)
                    if (maxLength != 0)
                        append("/").append(maxLength)
                }.toString(),
                color = counterColor,
                style = localThemeTypography.current.textFieldLabel
            )
        }
    }
}
