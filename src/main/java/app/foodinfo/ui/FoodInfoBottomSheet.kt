/*
 * Renders a food's detail sheet from one ServingCalculator: its source supplies the name, brand,
 * favourite flag and serving list, its serving supplies the selected position and amount, and its
 * nutrients feed both the title area and the nutrition block. Edits do not change the calculator
 * here; they leave through onAmountChange and onServingPositionChange, and the sheet shows
 * whatever calculator it is next composed with. The amount field keeps its own text state between
 * recompositions. The action button is drawn over the bottom of the box, above the scrolling
 * content.
 */
package app.foodinfo.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.ui.food.BottomActionButtonVisibility
import app.ui.food.BottomSheetActionButton
import app.recipe.editor.SizeTokens
import app.helpers.formatTwoDecimals
import keto.droid.zenrovel.com.ketodiettracker.R
import app.nutrition.Food
import app.nutrition.NutritionGoal
import app.nutrition.ServingCalculator
import format.parseFloat
import theme.localDesignColors

/**
 * Bottom sheet with a food's details: top bar, amount and serving selection,
 * nutrition block and a bottom action button.
 */
@Composable
fun ShowFragmentBottomSheet(
    servable: ServingCalculator,
    servingPickerDisabled: Boolean,
    deleteVisible: Boolean,
    actionButtonVisible: Boolean,
    actionButtonText: String,
    goals: NutritionGoal,
    painter: Painter? = null,
    onServingPositionChange: (Int) -> Unit,
    onAmountChange: (Float) -> Unit,
    onCloseClicked: () -> Unit,
    onFavoriteClicked: (Boolean) -> Unit,
    onTrashClicked: () -> Unit,
    onSelect: () -> Unit,
) {
    val clearColor = colorResource(id = R.color.appColorClear)
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        Column {
            val source = servable.source
            // Delete is offered only while deleteVisible; the other top bar buttons keep their
            // defaults.
            FoodInfoTopBar(
                isFavorite = source.isFavorite,
                buttonConfiguration = TopBarButtonConfiguration(
                    delete = deleteVisible,
                ),
                onCloseClicked,
                onFavoriteClicked,
                onTrashClicked,
            )
            // Only this inner column scrolls, so the top bar stays fixed while the image, title
            // and nutrition block move under it.
            Column(
                modifier = Modifier
                    .background(clearColor)
                    .verticalScroll(rememberScrollState())
            ) {
                // A supplied painter only switches on the fixed welcome illustration
                painter?.let {
                    Image(
                        painterResource(id = R.drawable.ic_welcome_recipe),
                        contentDescription = null,
                        Modifier.fillMaxSize(),
                    )
                }
                // Only a Food carries a brand; any other source, or a Food with a null brand,
                // yields an empty string.
                val brand = if (servable.source is Food) {
                    (servable.source as Food).brand.orEmpty()
                }
                else {
                    ""
                }
                // Keyed on the serving position: choosing another serving discards the typed text
                // and reseeds it from the new amount, while recompositions at the same position
                // keep whatever the user typed.
                var amountTextFieldValue by remember(servable.serving.servingPosition) {
                    val amount = servable.serving.servingAmount.formatTwoDecimals()
                    // The collapsed selection at amount.length puts the cursor after the last
                    // character, so typing appends to the shown amount.
                    mutableStateOf(
                        TextFieldValue(
                            amount,
                            TextRange(amount.length)
                        )
                    )
                }
                // The input callback stores the raw text before parsing, so text that parseFloat
                // maps to null still shows in the field while 0f is reported as the amount; the
                // serving callback forwards only the position and drops its second argument.
                Drawertitle(
                    source.name,
                    brand,
                    amountTextFieldValue = amountTextFieldValue,
                    tags = servable.source.servings,
                    servingId = servable.serving.servingPosition,
                    nutrients = servable.nutrients,
                    servingPickerDisabled = servingPickerDisabled,
                    isCompact = false,
                    servingLabel = localizeServing(servable),
                    onInputChanged = {
                        amountTextFieldValue = it
                        onAmountChange(parseFloat(it.text) ?: 0f)
                    },
                    onFoodServingChosen = { position, _ ->
                        onServingPositionChange(position)
                    },
                )
                val factDetails = buildFactDetailsString(servable)
                // Taken from the theme composition local, unlike clearColor, which is read from
                // resources.
                val backgroundColor = localDesignColors.current.appColorLightBg
                NutritionBlock(
                    servable.nutrients,
                    goals,
                    factDetails,
                    backgroundColor
                )
            }
        }
        // Declared after the column inside the box, so it is drawn on top of it, pinned to the
        // bottom centre with medium padding.
        BottomActionButtonVisibility(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(SizeTokens.mediumSize),
            visible = actionButtonVisible,
        ) {
            BottomSheetActionButton(text = actionButtonText, onClick = onSelect)
        }
    }
}
