/*
 * Builds the recipe-editor screen for entering cooking steps. It shows a top bar, a scrollable
 * list of step text fields, a next/save button and a bottom bar with up/down arrows and an
 * add-step action. Data flows down from EditorState.InstructionsState, and every edit, delete, add
 * and focus move goes back up through callbacks, so the caller owns the step list and focusIndex.
 * InstructionsEditBlock turns each new focusIndex into a scroll plus a focus request, and reports
 * focus the user gives a field back through onUserFocusUpdate, which closes the loop. StepEdit
 * draws one step with its numbered label and an optional delete row.
 */
package recipe.instructions

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.LocalDesignColors
import app.design.LocalLayoutColors
import app.foodinfo.ui.BottomSheetTopBar
import app.helpers.formatInt
import androidx.compose.material.ripple as rememberAppRipple
import app.design.LocalThemeTypography
import app.recipe.editor.EditorState as EditorMode
import app.recipe.editor.NextButton
import app.recipe.state.EditorState
import app.ui.badges.LocalSheetState
import app.ui.controls.Buttons
import app.ui.controls.TextLabel
import app.ui.food.LabeledTextInput
import keto.droid.zenrovel.com.ketodiettracker.R
import post.CookingStep

@Composable
fun RecipeInstructions(
    state: EditorState.InstructionsState,
    editorMode: EditorMode,
    onCloseClicked: () -> Unit,
    onBackClicked: () -> Unit,
    onAddStepClicked: () -> Unit,
    onDeleteStepClicked: (Int) -> Unit,
    onStepChanged: (Int, TextFieldValue) -> Unit,
    onFocusUpdate: (Int?) -> Unit,
    onNext: () -> Unit
) {
    // The outer Box lets the button and bottom bar be drawn over the bottom of the step list
    // instead of being laid out after it.
    Box(modifier = Modifier.fillMaxSize()) {
        Column {
            BottomSheetTopBar(
                onBackClicked,
                stringResource(R.string.recipe_instructions),
                actionLeftButton = painterResource(R.drawable.ic_arrow_back_blue)
            ) {
                TextLabel(
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable { onCloseClicked() }
                        .padding(4.dp),
                    text = stringResource(R.string.close),
                    color = LocalLayoutColors.current.main,
                    style = LocalThemeTypography.current.body1.copy(fontWeight = FontWeight.Medium)
                )
            }
            Column(
                modifier = Modifier
                    .background(LocalDesignColors.current.appColorLightBg)
                    .fillMaxSize(),
            ) {
                InstructionsEditBlock(
                    steps = state.instructions,
                    onDeleteStepClicked = onDeleteStepClicked,
                    onStepChanged = onStepChanged,
                    onUserFocusUpdate = { onFocusUpdate(it) },
                    focusIndex = state.focusIndex
                )
            }
        }
        // NextButton and BottomBar share this Box and both align to BottomCenter, so they overlap.
        // The button's 50dp padding on every side lifts it clear of the 40dp bar.
        Box(modifier = Modifier.align(Alignment.BottomCenter)) {
            NextButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(all = 50.dp),
                stringResource(if (editorMode is EditorMode.Edit) R.string.savebutton else R.string.next),
                state.isValid,
                onClick = onNext
            )
            // The arrows only move focus between existing steps, so they are hidden when there is
            // a single step.
            BottomBar(
                modifier = Modifier.align(Alignment.BottomCenter),
                showArrows = state.instructions.size > 1,
                actionText = stringResource(R.string.recipes_create_instructions_addstepbutton),
                onActionClicked = onAddStepClicked,
                onUp = {
                    onFocusUpdate(
                        state.focusIndex?.let {
                            (it - 1).coerceAtLeast(0)
                        }
                    )
                },
                onDown = {
                    onFocusUpdate(
                        state.focusIndex?.let {
                            (it + 1).coerceAtMost(state.instructions.lastIndex)
                        }
                    )
                }
            )
        }

    }
}

/**
 * Draws a 40dp-high strip with a 1dp divider on top. The optional up/down arrows sit on the left
 * and a clickable action label sits on the right.
 */
@Composable
fun BottomBar(
    modifier: Modifier,
    showArrows: Boolean,
    actionText: String,
    onActionClicked: () -> Unit,
    onUp: () -> Unit,
    onDown: () -> Unit
) {
    Column(
        modifier = modifier
            .background(color = LocalDesignColors.current.appColorLightBg)
            .height(40.dp)
            .fillMaxWidth()
    ) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color = colorResource(R.color.appColorLightText))
        )
        // weight(1f) gives the row all the height left under the divider, which is 39dp.
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            Spacer(modifier = Modifier.size(30.dp))
            if (showArrows) {
                Buttons.imageButton(
                    modifier
                        .align(Alignment.CenterVertically)
                        .padding(8.dp),
                    painterResource(R.drawable.ic_arrow_up_blue)
                ) {
                    onUp()
                }
                Spacer(modifier = Modifier.size(40.dp))
                Buttons.imageButton(
                    modifier
                        .align(Alignment.CenterVertically)
                        .padding(8.dp),
                    painterResource(R.drawable.ic_arrow_down_blue)
                ) {
                    onDown()
                }
            }
            // This weighted spacer takes all free width, which pushes the action label to the far
            // end of the row.
            Spacer(modifier = Modifier.weight(1f))
            // clickable comes before padding, so the touch area includes the 16dp/4dp padding
            // around the label text.
            Modifier
                .align(Alignment.CenterVertically)
                .clickable {
                    onActionClicked()
                }
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .let { modifier ->
                    TextLabel(
                        modifier,
                        actionText,
                        color = colorResource(R.color.appColorMain),
                        textAlign = TextAlign.Center,
                        style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    )
                }
        }
    }
}

/**
 * Shows one editable row per step and keeps keyboard focus in step with the caller's focusIndex. A
 * new focusIndex scrolls to its row and focuses it; focus the user gives a row is recorded locally
 * and reported upward.
 */
@Composable
fun InstructionsEditBlock(
    steps: List<CookingStep>,
    onDeleteStepClicked: (Int) -> Unit,
    onStepChanged: (Int, TextFieldValue) -> Unit,
    onUserFocusUpdate: (Int) -> Unit,
    focusIndex: Int?
) {

    val listState = rememberLazyListState()
    // remember is called once per list position, so each index keeps the same FocusRequester
    // across recompositions. A newly added step gets a fresh requester at its position.
    val focusRequesters = steps.map { remember { FocusRequester() } }
    // Local record of which row really holds focus, kept apart from the focusIndex parameter,
    // which only says where focus should go.
    val focusedIndex = remember { mutableStateOf<Int?>(null) }
    val isSheetExpanded = LocalSheetState.current.keyboardVisible
    // Each time keyboardVisible becomes true, the list scrolls back to the row that currently has
    // focus.
    LaunchedEffect(key1 = isSheetExpanded) {
        if (isSheetExpanded) {
            focusedIndex.focusIndex?.let { listState.animateScrollToItem(it) }
        }
    }
    // Runs only when focusIndex changes, so pressing up at index 0 again yields 0 and does
    // nothing. focusIndex must be below steps.size, or indexing focusRequesters throws.
    LaunchedEffect(key1 = focusIndex) {
        focusIndex?.let {
            listState.animateScrollToItem(it)
            focusRequesters[it].requestFocus()
        }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState
    ) {
        // Items are identified by index, so after a delete the rows below shift up and take their
        // neighbours' focus requesters.
        itemsIndexed(steps) { key, step ->
            val focusRequester = focusRequesters[key]
            val modifier = Modifier
                .onFocusChanged { state ->
                    if (state.hasFocus) {
                        focusedIndex.focusIndex = key
                        onUserFocusUpdate(key)
                    } else if (key == focusedIndex.focusIndex) {
                        focusedIndex.focusIndex = null
                    }
                }

            // showDelete is false when only one step remains, so the last step cannot be removed.
            StepEdit(
                modifier = modifier,
                focusRequester = focusRequester,
                stepIndex = key,
                textFieldValue = step.textField,
                stepId = step.id,
                showDelete = (steps.size > 1),
                onTextChange = { value ->
                    onStepChanged(key, value)
                },
                onDeleteStepClicked = {
                    onDeleteStepClicked(key)
                }
            )
        }
        // Adds one empty entry after the last step.
        item {}
    }
}


/**
 * Renders a single step: a labelled text field of up to 300 characters and 5 lines. A delete row
 * sits below it when showDelete is set.
 */
@Composable
fun StepEdit(
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester,
    stepIndex: Int,
    textFieldValue: TextFieldValue,
    stepId: Int,
    showDelete: Boolean,
    onTextChange: (TextFieldValue) -> Unit,
    onDeleteStepClicked: () -> Unit
) {
    Column(
        modifier = modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LabeledTextInput(
            modifier = Modifier.focusRequester(focusRequester),
            textFieldValue = textFieldValue,
            label = stringResource(R.string.recipes_create_instructions_step) + " " + (stepIndex + 1).formatInt() + ":",
            isError = false,
            maxLength = 300,
            maxLines = 5,
            minHeight = 94.dp,
            onChange = { onTextChange(it) }
        )
        if (showDelete)
            Row(
                modifier = Modifier
                    .padding(4.dp)
                    .clip(CircleShape)
                    .clickable(
                        interactionSource = remember(stepId) { MutableInteractionSource() },
                        indication = rememberAppRipple(),
                        onClick = onDeleteStepClicked
                    )
                    .padding(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(painter = painterResource(id = R.drawable.ic_delete_round), contentDescription = null)
                Spacer(Modifier.size(4.dp))
                TextLabel(text = stringResource(id = R.string.recipes_create_instructions_deletestepbutton), color = colorResource(id = R.color.appColorCaloriesUndefined))
            }
    }
}

/**
 * File-private shorthand that reads and writes value on MutableState<Int?>, used for the
 * focusedIndex record.
 */
private var MutableState<Int?>.focusIndex
    get() = value
    set(value) {
        this.value = value
    }
