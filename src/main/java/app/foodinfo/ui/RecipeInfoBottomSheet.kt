/*
 * Shows one recipe in a bottom sheet, with a top bar of actions above a scrolling column that
 * holds the image and like state, the title and serving amount field, and the recipe info,
 * ingredient, instruction, nutrition and report blocks. A select button floats over the bottom of
 * the column. Every action is passed up through the callbacks, and the only state kept here is the
 * text of the amount field. The sheet requires servable.source to be a Recipe, since the cast
 * throws otherwise.
 */
package app.foodinfo.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import keto.droid.zenrovel.com.ketodiettracker.R
import app.nutrition.FoodKey
import app.nutrition.Ingredient
import app.nutrition.NutritionGoal
import app.nutrition.Recipe
import app.nutrition.EatableLike as SearchResult
import app.nutrition.ServingCalculator
import app.recipe.editor.CreateStep
import app.recipe.editor.SizeTokens
import app.ui.food.BottomActionButtonVisibility
import app.ui.food.BottomSheetActionButton
import app.ui.food.FoodImage
import app.helpers.formatTwoDecimals as formatServing
import format.parseFloat

/**
 * ingredientList defaults to the source recipe's own ingredients but can be given a different
 * list. The serving picker's position is also forwarded to the ingredients block through
 * onServingSelected.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun RecipeInfoBottomSheet(
    servable: ServingCalculator,
    ingredientList: List<Ingredient> = (servable.source as Recipe).ingredients,
    like: SearchResult,
    isEditable: Boolean,
    goals: NutritionGoal,
    onLikeClicked: (Boolean) -> Unit,
    onCloseClicked: () -> Unit,
    onFavoriteClicked: (Boolean) -> Unit,
    onTrashClicked: () -> Unit,
    onCopyClicked: () -> Unit,
    onShareClicked: () -> Unit,
    onEdit: (steps: CreateStep) -> Unit,
    onAmountChange: (Float) -> Unit,
    onSelect: () -> Unit,
    onReport: () -> Unit,
    onIngredientClicked: ((Ingredient) -> Unit)?,
    selectButtonLabel: String = stringResource(id = R.string.food_button_label_select),
    isForeignFood: Boolean = false,
    actionButtonVisible: Boolean = true,
    topBarButtons: TopBarButtonConfiguration,
    onServingSelected: (position: Int, ingredient: Ingredient) -> Unit = { _, _ -> },
) {
    val backgroundColor = colorResource(id = R.color.appColorClear)
    // This is read once per composition, so the select click uses whatever keyboard state the
    // latest composition saw.
    val keyboardVisible = isKeyboardVisible()
    val keyboardController = LocalSoftwareKeyboardController.current

    // The Box stacks the floating action button on top of the column instead of placing it below.
    Box {
        Column(
            verticalArrangement = Arrangement.Top,
        ) {
            // This is the same cast as in the ingredientList default, so a source that is not a
            // Recipe fails here too.
            val source = servable.source as Recipe
            FoodInfoTopBar(
                isFavorite = source.isFavorite,
                buttonConfiguration = topBarButtons,
                onCloseClicked = onCloseClicked,
                onFavoriteClicked = onFavoriteClicked,
                onTrashClicked = onTrashClicked,
                onCopyClicked = onCopyClicked,
                onShareClicked = onShareClicked
            )

            Column(
                modifier = Modifier
                    .background(backgroundColor)
                    .verticalScroll(rememberScrollState())
            ) {
                // A like count is shown only for recipes whose source id is Remote, and null hides
                // it for local ones. The liked flag is passed in every case.
                FoodImage(
                    imageUrl = source.imageUrl,
                    count = if (source.id.getSourceId() is FoodKey.Remote) like.likeCount else null,
                    liked = like.isLiked,
                    onLikedChange = onLikeClicked
                )

                // The amount text is reset whenever the selected serving changes
                var servingTextValue by remember(servable.serving.servingPosition) {
                    // Placing the selection at the text length puts the cursor after the last
                    // character, so for a four-character amount the cursor sits at index 4.
                    val amountText = servable.serving.servingAmount.formatServing()
                    mutableStateOf(
                        TextFieldValue(
                            text = amountText,
                            selection = TextRange(amountText.length)
                        )
                    )
                }

                // Each edit of the amount keeps the raw field value, so the typed text is not
                // reformatted. It then parses the text and reports the number, sending 0 when
                // parseFloat returns null.
                FoodInfoTitleContent(
                    name = source.name,
                    authorName = source.authorInfo?.name,
                    uploadResult = source.recipePublishState,
                    textFieldValue = servingTextValue,
                    servings = source.servings,
                    selectedServingPosition = servable.serving.servingPosition,
                    nutrients = servable.nutrients,
                    isEditable = isEditable,
                    enabled = true,
                    tooltip = getTooltipString(servable),
                    onAmountChange = { newTextValue: TextFieldValue ->
                        servingTextValue = newTextValue
                        val amountValue = parseFloat(newTextValue.text) ?: 0f
                        onAmountChange(amountValue)
                    },
                    onServingSelected = { _, _ -> }
                )
                // Edit buttons appear only for recipes that are neither foreign nor Remote,
                // whatever isEditable says. isEditable itself only drives the title field and the
                // ingredient editing mode.
                val displayEdit = !isForeignFood && source.id.getSourceId() !is FoodKey.Remote
                RecipeInfoBlock(
                    isEditable = displayEdit,
                    onEdit = { onEdit(CreateStep.DESCRIPTION) },
                    cookTime = source.cookTime,
                    servings = source.portion,
                    description = source.description,
                )

                // isEditable here carries displayEdit, which controls the edit button. isEditing
                // carries the caller's isEditable flag.
                IngredientsBlock(
                    isEditable = displayEdit,
                    onEdit = { onEdit(CreateStep.INGREDIENTS) },
                    ingredientList = ingredientList,
                    isEditing = isEditable,
                    goals = goals,
                    isForeignFood = isForeignFood,
                    onServingSelected = onServingSelected,
                    onIngredientClicked = onIngredientClicked
                )

                // Only the text of each cooking step's field is passed on, and the step order is
                // kept.
                InstructionsBlock(
                    isEditable = displayEdit,
                    onEdit = { onEdit(CreateStep.INSTRUCTIONS) },
                    steps = source.cookingSteps.map { it.textField.text }
                )
                // The nutrition caption is built from the current serving amount, so it changes as
                // the user types a new amount.
                val servingDescription = buildRecipeDefaultFactDetailsString(
                    servable.serving.servingAmount
                )

                NutritionBlock(
                    nutrients = servable.nutrients,
                    goals = goals,
                    factDetails = servingDescription,
                    backgroundColor = backgroundColor
                )
                // The report button is shown only for published recipes that are not foreign.
                if (source.isPublished && !isForeignFood) {
                    ReportButton(onReport)
                }
                // This empty space at the end of the scroll lets the last block scroll clear of
                // the floating button.
                Spacer(modifier = Modifier.size(80.dp))
            }
        }
        // The button sits at the bottom centre of the Box with medium padding, and
        // actionButtonVisible decides whether it is shown.
        BottomActionButtonVisibility(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(SizeTokens.mediumSize),
            visible = actionButtonVisible
        ) {
            BottomSheetActionButton(
                text = selectButtonLabel,
                onClick = {
                    onSelect()
                    // Close the soft keyboard if it is open
                    if (keyboardVisible) {
                        // Selection runs first and the keyboard is hidden afterwards. The hide
                        // call is skipped when no keyboard controller is present.
                        keyboardController?.hide()
                    }
                }
            )
        }
    }
}

@Composable
private fun isKeyboardVisible(): Boolean {
    // The keyboard counts as open when the IME's bottom inset, in pixels for the current density,
    // is above zero.
    return WindowInsets.ime.getBottom(LocalDensity.current) > 0
}
