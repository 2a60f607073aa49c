/*
 * Renders the last step of the recipe editor, an overview, from a RecipeEditorState. It shows a
 * top bar with back and close actions, then a scrolling column with the photo, title, nutrition
 * chart, info, ingredients and instructions, and a save button laid over the bottom. The
 * composable only reads the state and passes user actions out through its callbacks. It changes no
 * state itself. The photo, name, description, servings and cook time come from
 * descriptionEditorState, the nutrients and ingredients from ingredientsAddState, and the steps
 * from instructionsState.
 */
package app.recipe.publish

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.design.LocalLayoutColors as localLayoutColors
import app.foodinfo.ui.BottomSheetTopBar
import app.foodinfo.ui.RecipeInfoBlock
import app.foodinfo.ui.IngredientsBlock
import app.foodinfo.ui.InstructionsBlock
import app.foodinfo.ui.getTopBarActionTextStyle
import app.ingredients.NutritionPieChartBlock
import app.nutrition.Food
import app.nutrition.Ingredient
import app.recipe.editor.RecipeEditorState
import app.recipe.editor.EditorState
import app.recipe.editor.NextButton as nextButton
import app.ui.controls.TextLabel
import app.ui.singletons.PhotoPicker as showPhotoPicker

import keto.droid.zenrovel.com.ketodiettracker.R

@Composable
internal fun RecipePublish(
    state: RecipeEditorState,
    onCloseClicked: () -> Unit,
    onBackClicked: () -> Unit,
    onPublishClicked: () -> Unit,
    onImageClick: () -> Unit,
    onDeleteImage: () -> Unit,
    onNameChange: (String) -> Unit,
    onEveryoneCheckerChange: CheckedChangeCallback,
    onAuthorTypeChange: (Int) -> Unit,
    onIngredientClicked: (Int) -> Unit,
    onDelete: (Int, Int) -> Unit
) {
    // The Box stacks its children, so the button drawn last sits on top of the scrolling content
    // instead of taking space below it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BottomSheetTopBar(
                titleLabel = stringResource(R.string.recipe_create_overview_header_title),
                actionLeftButton = painterResource(R.drawable.ic_arrow_back_blue),
                onActionBlock = onBackClicked
            ) {
                TextLabel(
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable(onClick = onCloseClicked)
                        .padding(4.dp),
                    text = stringResource(R.string.close),
                    color = localLayoutColors.current.main,
                    style = getTopBarActionTextStyle()
                )
            }

            // This column takes the space left under the top bar, and only this part scrolls. The
            // top bar stays fixed.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(localLayoutColors.current.background)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The picker shows the current image URI and forwards clicks and deletes
                // unchanged. The new URI reaches it only after the caller updates the state.
                showPhotoPicker(
                    onClick = onImageClick,
                    photoUri = state.descriptionEditorState.imageUri,
                    onDeleteImage = onDeleteImage
                )

                RecipeTitleBlock(
                    name = state.descriptionEditorState.name,
                    description = state.descriptionEditorState.description
                )

                // The chart gets the precomputed summary plus the raw list and base amount. The
                // net-carbs flag from ingredientsAddState decides whether its label is shown.
                NutritionPieChartBlock(
                    nutrients = state.ingredientsAddState.ingredientsSummary,
                    showLabel = state.ingredientsAddState.countNetCarbs,
                    ingredients = state.ingredientsAddState.ingredientsList,
                    servings = state.ingredientsAddState.baseNutrientsAmount
                )

                Spacer(Modifier.size(16.dp))
                // A missing serving yield or cook time is shown as 1, so the info block always
                // gets a number. For example, a recipe with no cook time entered displays a cook
                // time of 1.
                val servings = state.descriptionEditorState.servingYield ?: 1
                val cookTime = state.descriptionEditorState.cookTime ?: 1

                RecipeInfoBlock(
                    false,
                    {},
                    servings = servings,
                    cookTime = cookTime,
                    description = ""
                )
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(20.dp)
                )

                // Each editor entry becomes a display Ingredient with id 0L and no second field,
                // keeping the source and serving. The cast requires every source to be a Food. Any
                // other type throws ClassCastException during composition.
                val views = state.ingredientsAddState.ingredientsList.map {
                    Ingredient(
                        0L,
                        null,
                        source = it.source as Food,
                        serving = it.serving,
                        false
                    )
                }
                IngredientsBlock(
                    false,
                    {},
                    ingredientList = views,
                    // The overview edits no ingredient amounts (isEditing is the logged recipe's editing state,
                    // not the net-carbs flag), and a serving pick is no delete: its index is the serving's.
                    isEditing = false,
                    goals = state.ingredientsAddState.goals,
                    false,
                    onServingSelected = { _, _ -> },
                    onIngredientClicked = { onIngredientClicked(views.indexOf(it)) },
                )
                // Only the plain text of each instruction's text field is passed, in list order,
                // and the block is read-only here.
                InstructionsBlock(
                    false,
                    onEdit = {},
                    steps = state.instructionsState.instructions.map { it.textField.text },
                )
                // These 100dp of trailing space let the last instructions scroll up past the
                // button overlaid at the bottom.
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(100.dp)
                )
            }
        }

        // The button can only be pressed while state.isValid holds. Its label depends on the
        // editor mode.
        nextButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(50.dp),
            stringResource(
                if (state.mode !is EditorState.Edit) {
                    // Any mode other than Edit, such as a new recipe, gets the save-and-publish
                    // label. Edit mode gets the plain save label.
                    R.string.newfood_button_saveanpublish
                } else R.string.savebutton
            ),
            enabled = state.isValid,
            onClick = onPublishClicked
        )
    }
}

/**
 * Draws the recipe name in 20sp bold, 12dp above the description in the default label style,
 * inside 16dp padding.
 */
@Composable
internal fun RecipeTitleBlock(name: String, description: String) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TextLabel(
            text = name,
            style = TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
        )
        Spacer(modifier = Modifier.size(12.dp))
        TextLabel(
            text = description,
        )
    }
}
