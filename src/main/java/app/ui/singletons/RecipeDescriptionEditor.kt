/*
 * Builds the description step of a recipe editor in Compose: a photo area, name and description
 * fields, and numeric yield and cook-time inputs, with a next or save button laid over the bottom.
 * RecipeDescriptionEditor reads every shown value from DescriptionEditorState and sends each edit
 * back through a callback as a raw string, so parsing and validation stay with the state holder.
 * The only state created here is a remembered scroll state, together with the focus manager that
 * is read here. RecipeDescriptionEditor creates that scroll state and passes it into
 * RecipeEditorFields, so every reactToKeyboard modifier works against the same scrolling column.
 * While the sheet reports a visible keyboard, a bottom bar moves focus up or down between the
 * inputs, or clears it.
 */
package app.ui.singletons

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import keto.droid.zenrovel.com.ketodiettracker.R
import app.design.LocalDesignColors
import app.design.LocalThemeTypography
import app.recipe.editor.EditorState
import app.recipe.editor.NextButton
import app.recipe.state.EditorState.DescriptionEditorState
import app.ui.badges.LocalSheetState
import app.ui.badges.InfoButton
import app.ui.controls.Buttons
import app.ui.controls.TextInput
import app.ui.controls.TextLabel
import app.ui.food.LabeledTextInput
import app.foodinfo.ui.BottomSheetTopBar
import recipe.instructions.BottomBar
import app.helpers.formatInt
import ui.keyboard.reactToKeyboard

/**
 * Shows the picked image with a delete button when photoUri is non-null, and otherwise a tappable
 * placeholder that calls onClick. Only one of the two callbacks can be reached at a time, because
 * each one lives in a separate branch.
 */
@Composable
fun PhotoPicker(
    onClick: () -> Unit,
    photoUri: String?,
    onDeleteImage: () -> Unit
) {
    // The 3:2 ratio derives the height from the width, so a 360dp wide area is 240dp tall. Both
    // branches share this box, so the layout keeps its size when an image is added or removed.
    Box(
        modifier = Modifier
            .background(colorResource(R.color.appColorClear))
            .fillMaxWidth()
            .aspectRatio(3.0f / 2.0f),
        contentAlignment = Alignment.TopStart
    ) {
        // Any non-null URI takes the image branch, whatever it contains.
        if (photoUri != null) {
            AsyncImage(
                model = photoUri,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            // Declared after the image, so it draws above it; align comes from the enclosing Box
            // scope and pins the button to the top-end corner.
            Buttons.imageButton(
                modifier = Modifier
                    .padding(12.dp)
                    .align(Alignment.TopEnd),
                image = painterResource(R.drawable.ic_delete_image),
                onClick = onDeleteImage
            )
        } else {
            // Only the placeholder is clickable. While an image is shown, tapping the picture does
            // nothing and only the delete button responds.
            Column(
                modifier = Modifier
                    .clickable(onClick = onClick)
                    .fillMaxSize()
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_add_photo),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.size(12.dp))
                TextLabel(
                    text = stringResource(R.string.recipes_create_photo_add),
                    color = colorResource(R.color.appColorMain),
                    style = LocalThemeTypography.current.body1.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}

/**
 * Lays out a fixed top bar above a scrolling column that holds the photo picker and the fields.
 * NextButton and, while the keyboard is up, the focus bar are stacked over the bottom of the same
 * Box. Every value comes from state, and every user action is forwarded unchanged to the matching
 * callback.
 */
@Composable
fun RecipeDescriptionEditor(
    state: DescriptionEditorState,
    editorMode: EditorState,
    onCloseClicked: () -> Unit,
    onNext: () -> Unit,
    onImageClick: () -> Unit,
    onDeleteImage: () -> Unit,
    onNameChanged: (String) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onYieldChange: (String) -> Unit,
    onCookTimeChange: (String) -> Unit
) {
    // Read during composition so the bottom bar's lambdas can move or clear focus later, when they
    // run outside composition.
    val focusManager = LocalFocusManager.current

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Remembered so the scroll position survives recomposition; the same instance drives
            // verticalScroll below and each field's reactToKeyboard.
            val scrollState = rememberScrollState()

            // Placed outside the scrolling column, so the title, close action and tooltip stay in
            // view while the fields scroll.
            BottomSheetTopBar(
                titleLabel = stringResource(R.string.newMeal),
                onActionBlock = onCloseClicked,
                content = { InfoButton(infoText = stringResource(R.string.recipes_create_tooltip_description)) }
            )

            Column(
                modifier = Modifier.verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PhotoPicker(
                    photoUri = state.imageUri,
                    onClick = onImageClick,
                    onDeleteImage = onDeleteImage
                )

                RecipeEditorFields(
                    name = state.name,
                    onNameChanged = onNameChanged,
                    description = state.description,
                    onDescriptionChange = onDescriptionChange,
                    yield = state.servingYield,
                    onYieldChange = onYieldChange,
                    cookTime = state.cookTime,
                    onCookTimeChange = onCookTimeChange,
                    scrollState = scrollState
                )

                // Adds blank space sized by space_for_next_btn under the fields. NextButton
                // overlays the bottom of the Box, so without this the last input could not scroll
                // clear of it.
                Spacer(
                    modifier = Modifier
                        .background(colorResource(R.color.appColorLightBg))
                        .fillMaxWidth()
                        .size(dimensionResource(R.dimen.space_for_next_btn))
                )
            }
        }

        // Drawn after the column inside the Box, so it floats over the content. It reads save only
        // in EditorState.Edit and next in every other mode, and it stays disabled until
        // state.isValid is true.
        NextButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(50.dp),
            text = stringResource(
                if (editorMode !is EditorState.Edit) R.string.next else R.string.savebutton
            ),
            enabled = state.isValid,
            onClick = onNext
        )

        // Declared last, so at the same bottom-center alignment it draws over NextButton while the
        // keyboard is shown.
        if (LocalSheetState.current.keyboardVisible) {
            BottomBar(
                modifier = Modifier.align(Alignment.BottomCenter),
                onActionClicked = { focusManager.clearFocus() },
                onUp = { focusManager.moveFocus(FocusDirection.Up) },
                onDown = { focusManager.moveFocus(FocusDirection.Down) },
                showArrows = true,
                actionText = stringResource(R.string.done)
            )
        }
    }
}

/**
 * Stateless form body. Int values are turned into text for display, and each keystroke is passed
 * back as a String, so the caller decides how text maps back to the nullable ints it supplies.
 */
@Composable
fun RecipeEditorFields(
    name: String,
    onNameChanged: (String) -> Unit,
    description: String,
    onDescriptionChange: (String) -> Unit,
    yield: Int?,
    onYieldChange: (String) -> Unit,
    cookTime: Int?,
    onCookTimeChange: (String) -> Unit,
    scrollState: ScrollState
) {
    // Sizes shared by the fields below. The same 80dp value goes into every reactToKeyboard call,
    // and 20dp is used as the column's vertical padding.
    val verticalSpacing = 18.dp
    val minFieldWidth = 80.dp
    val minFieldHeight = 64.dp
    val horizontalPaddingSmall = 10.dp
    val horizontalPaddingMedium = 20.dp
    Column(
        modifier = Modifier
            .background(colorResource(R.color.appColorLightBg))
            .padding(
                horizontal = 16.dp,
                vertical = horizontalPaddingMedium
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The asterisk is added to the localized label text itself; input is capped at 60
        // characters, and the counter is shown.
        LabeledTextInput(
            modifier = Modifier
                .reactToKeyboard(minFieldWidth, scrollState)
                .fillMaxWidth(),
            text = name,
            label = stringResource(R.string.hint_default_name_of_my_meals) + "*",
            readOnly = false,
            onChange = onNameChanged,
            maxLength = 60,
            isError = false,
            minHeight = minFieldHeight,
            showCounter = true
        )

        Spacer(modifier = Modifier.size(verticalSpacing))

        // Longer limit of 400 characters, with a placeholder shown while the text is empty.
        LabeledTextInput(
            modifier = Modifier
                .reactToKeyboard(minFieldWidth, scrollState)
                .fillMaxWidth(),
            text = description,
            label = stringResource(R.string.recipes_create_description_title),
            readOnly = false,
            onChange = onDescriptionChange,
            maxLength = 400,
            isError = false,
            placeholder = stringResource(R.string.recipes_create_description_placeholder),
            minHeight = minFieldHeight,
            showCounter = true
        )

        Spacer(modifier = Modifier.size(verticalSpacing))

        // Label row for the yield. The info button's tooltip is shifted by -56dp and aligned to
        // the start, relative to the button.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            TextLabel(
                modifier = Modifier
                    .reactToKeyboard(minFieldWidth, scrollState),
                text = stringResource(R.string.recipes_create_yield_title) + "*",
                color = LocalDesignColors.current.appColorLightText,
                style = LocalThemeTypography.current.textFieldLabel
            )

            Spacer(modifier = Modifier.size(6.dp))

            InfoButton(
                modifier = Modifier.padding(4.dp),
                infoText = stringResource(R.string.recipes_create_tooltip_yeld),
                offset = (-56).dp,
                horizontal = Alignment.Start
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A null yield shows an empty field, and other values go through formatInt. maxLength
            // 3 limits the input, and with weights 1 and 3 the input takes a quarter of the row's
            // width left after the spacer.
            TextInput(
                modifier = Modifier
                    .reactToKeyboard(minFieldWidth, scrollState)
                    .weight(1f),
                text = yield?.formatInt() ?: "",
                maxLength = 3,
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                textAlign = TextAlign.Center,
                onChange = onYieldChange
            )

            Spacer(modifier = Modifier.size(8.dp))

            // Takes the remaining three quarters, so the unit label lines up with the cook-time
            // row below, which uses the same weights.
            TextLabel(
                modifier = Modifier
                    .weight(3f)
                    .padding(horizontalPaddingSmall),
                text = stringResource(R.string.servings),
            )
        }

        Spacer(modifier = Modifier.size(verticalSpacing))

        // Unlike the yield label, this one has no info button, so it stands alone rather than in a
        // Row.
        TextLabel(
            modifier = Modifier
                .reactToKeyboard(minFieldWidth, scrollState),
            text = stringResource(R.string.recipes_create_cooktime_title) + "*",
            color = LocalDesignColors.current.appColorLightText,
            style = LocalThemeTypography.current.textFieldLabel
        )

        // Bottom alignment here differs from the yield row's Top alignment, so the minutes label
        // sits level with the bottom of the input.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // Mirrors the yield input: null shows empty text, at most 3 characters, number
            // keyboard, centered text, and raw strings are sent to onCookTimeChange.
            TextInput(
                modifier = Modifier
                    .reactToKeyboard(minFieldWidth, scrollState)
                    .weight(1f),
                text = cookTime?.formatInt() ?: "",
                maxLength = 3,
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                textAlign = TextAlign.Center,
                onChange = onCookTimeChange
            )

            Spacer(modifier = Modifier.size(8.dp))

            TextLabel(
                modifier = Modifier
                    .weight(3f)
                    .padding(horizontalPaddingSmall),
                text = stringResource(R.string.minutes)
            )
        }
    }
}
