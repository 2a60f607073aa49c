/*
 * Renders the sheet for reporting a recipe: a top bar, one selectable row per ReportReason, a
 * comment field when Other is chosen, a "don't show" switch and a send button. Both composables
 * are stateless: the chosen reason, comment text, switch value and send validity all come from
 * RecipeReportState and dontShow. Every tap or edit is only passed back through a callback, so
 * nothing on screen changes until the caller updates that state. The sheet picks a scrolling or
 * stretching layout from the height it is given.
 */
package app.feature.reportrecipe

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foodinfo.ui.BottomSheetTopBar
import app.recipe.editor.SizeTokens
import app.recipe.editor.NextButton
import app.ui.controls.KetoSwitcher
import app.ui.controls.TextLabel
import app.ui.food.CircleCheckboxStateless
import app.ui.food.LabeledTextInput
import post.ReportReason
import ui.keyboard.reactToKeyboard
import keto.droid.zenrovel.com.ketodiettracker.R

@Composable
fun ReasonRow(
    onSelect: () -> Unit,
    selected: Boolean,
    text: String
) {
    // The whole row is the tap target and shows no ripple because indication is null; the row and
    // its checkbox both call onSelect, so tapping either selects the same reason.
    Row(
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onSelect.invoke() }
            )
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        CircleCheckboxStateless(
            checked = selected,
            callback = { onSelect.invoke() }
        )
        Spacer(Modifier.size(10.dp))
        // Weight 1f gives the label whatever width is left after the checkbox and 10dp gap, so
        // long reason text wraps instead of pushing past the row.
        TextLabel(text = text, modifier = Modifier.weight(1f))
    }
}

@Composable
fun ReportRecipeBottomSheet(state: RecipeReportState,
                            onReasonSelect: (ReportReason) -> Unit,
                            dontShow: Boolean,
                            onCommentEdit: (text: String) -> Unit,
                            onCloseClicked: () -> Unit,
                            onSendClicked: () -> Unit,
                            onDontShowClicked: (checked: Boolean) -> Unit) {

    // BoxWithConstraints supplies maxHeight for the scroll decision, and as a box it lets
    // NextButton sit on top of the column aligned to the bottom.
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {

        // On short screens the content scrolls instead of stretching to the bottom
        val isScrollable = maxHeight < 600.dp
        // Created even when scrolling is off because reactToKeyboard below also receives it.
        val scrollState = remember { ScrollState(0) }

        Column(verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {

            BottomSheetTopBar(onActionBlock = onCloseClicked,
                titleLabel = stringResource(id = R.string.recipes_report_title),
                content = ReportRecipeBottomSheetSingletons.topBarContent
            )

            // Scrolling is added only under 600dp of height; at 550dp the content scrolls, while
            // at 700dp it does not and the weighted spacer further down stretches instead.
            Column(
                modifier = Modifier
                    .then(if (isScrollable) Modifier.verticalScroll(scrollState) else Modifier)
                    .background(color = colorResource(R.color.appColorClear))
                    .fillMaxSize()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Rows follow the enum's declaration order; the when is exhaustive over
                // ReportReason, so a new reason needs a string mapping here before this compiles.
                ReportReason.values().forEach {reason ->
                    ReasonRow(
                        onSelect = { onReasonSelect(reason) },
                        selected = reason == state.recipeReportReason,
                        text = stringResource(id = when(reason) {
                            ReportReason.Spam       -> R.string.report_type_spam
                            ReportReason.Violence   -> R.string.report_type_violence
                            ReportReason.Pornography-> R.string.report_type_pornography
                            ReportReason.ChildAbuse -> R.string.report_type_childAbuse
                            ReportReason.Copyright  -> R.string.report_type_copyright
                            ReportReason.Other      -> R.string.report_type_other
                        })
                    )
                }

                // The field appears only while Other is selected; picking another reason hides it,
                // but this code does not clear state.comment.
                if (state.recipeReportReason == ReportReason.Other) {
                    // Input is capped at 60 characters and the box at 150dp tall; reactToKeyboard
                    // gets the same scrollState so it can move the content when the keyboard
                    // opens.
                    LabeledTextInput(
                        text = state.comment,
                        modifier = Modifier
                            .reactToKeyboard(additionalKeyboardMargin = 150.dp, scrollState = scrollState, 400)
                            .fillMaxWidth()
                            .sizeIn(maxHeight = 150.dp),
                        label = stringResource(id = R.string.recipes_report_comment),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        maxLength = 60,
                        onChange = onCommentEdit
                    )
                }

                // A weighted spacer cannot fill a vertically scrolling column, so the scrolling
                // layout uses a fixed 16dp gap instead of pushing the switch row to the bottom.
                if (!isScrollable) Spacer(modifier = Modifier.weight(1f))
                else Spacer(modifier = Modifier.height(16.dp))

                Row(modifier = Modifier.align(Alignment.CenterHorizontally),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    TextLabel(
                        text = stringResource(id = R.string.recipe_report_label_dontshow),
                        modifier = Modifier.width(140.dp),
                        style = TextStyle.Default.copy(fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                    )
                    KetoSwitcher(checked = dontShow, onCheckedChange = onDontShowClicked)
                }
                // Leaves 100dp under the switch row so the overlaid send button does not cover the
                // last controls.
                Spacer(modifier = Modifier.height(100.dp))
            }
        }

        // Drawn outside the column and aligned to the box bottom, so it stays put while content
        // scrolls; it is disabled until state.isValid is true.
        NextButton(
            text = stringResource(id = R.string.button_send),
            onClick = onSendClicked,
            enabled = state.isValid,
            modifier = Modifier
                .padding(SizeTokens.mediumSize)
                .align(Alignment.BottomCenter)
        )
    }
}
