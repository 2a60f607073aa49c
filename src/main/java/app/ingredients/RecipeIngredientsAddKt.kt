/*
 * Composes the ingredient step of the recipe editor. It shows a top bar with an ingredient count
 * and a close or cancel action, a per-serving nutrient pie chart, and a body. The body is a hosted
 * food search fragment, the list of chosen ingredients, or a placeholder. RecipeIngredientsAdd
 * reads everything from RecipeEditorState and sends every user action out through its callbacks.
 * FoodSearchFragment embeds a fragment in a FrameLayout through AndroidView, reusing it by tag or
 * adding it, and FragmentRemoveEffect removes it when the composable leaves composition.
 * SelectedFood binds each row index into action objects, so IngredientListItem receives plain
 * no-argument callbacks.
 */
package app.ingredients

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.RequestDisallowInterceptTouchEvent
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.foodinfo.ui.BottomSheetTopBar
import app.foodinfo.ui.getTooltipString
import app.foodinfo.ui.getTopBarActionTextStyle
import app.foodinfo.ui.ingredientCaloriesInfoText
import app.charts.NutrientsPieChart as pieChart
import app.ui.controls.Buttons
import app.ui.controls.TextLabel
import keto.droid.zenrovel.com.ketodiettracker.R
import app.nutrition.Candidate
import app.nutrition.Food
import app.nutrition.NutritionGoal
import app.model.calories.Nutrients
import app.recipe.editor.EditorState
import app.recipe.editor.RecipeEditorState
import app.recipe.editor.SearchFavouritesFragment
import app.recipe.editor.SizeTokens
import app.recipe.editor.DeleteButton as deleteButton
import app.recipe.editor.NextButton as nextButton
import theme.LocalDesignColors
import theme.LocalLayoutColors
import app.design.LocalThemeTypography
import app.ui.badges.ToolTipParams
import app.ui.badges.ToolTipPlacement
import app.ui.food.NutrientsPieChartLegend
import app.ui.food.SelectedBufferButton as SelectedFoodBufferButton
import app.ui.food.buttonTextStyle

/**
 * Stacks an outlined add button above the next or save button, with an 8 dp gap between them and a
 * 30 dp spacer below.
 */
@Composable
fun BottomButtons(
    modifier: Modifier = Modifier,
    onAddClick: () -> Unit,
    onNextClick: () -> Unit,
    editorMode: EditorState,
    enabled: Boolean
) {
    Column(
        modifier = modifier.width(SizeTokens.largeSize),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The Add label and plus icon are drawn as custom content, and the same add string is also
        // passed as the text argument.
        Buttons.outlineButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(SizeTokens.smallSize),
            text = stringResource(id = R.string.add),
            style = buttonTextStyle,
            content = {
                TextLabel(
                    text = stringResource(id = R.string.add),
                    color = LocalDesignColors.current.appColorMain,
                    style = buttonTextStyle
                )
                Spacer(modifier = Modifier.size(7.dp))
                Image(
                    modifier = modifier.size(11.dp),
                    painter = painterResource(R.drawable.ic_blue_plus),
                    contentDescription = null,
                )
            },
            callback = onAddClick,
        )

        Spacer(modifier = Modifier.size(8.dp))

        // Edit mode labels this button save; any other mode labels it next. Whether it is enabled
        // comes from the caller, which passes whether any ingredients are listed.
        nextButton(
            text = stringResource(id = if(editorMode is EditorState.Edit) R.string.savebutton else R.string.next),
            onClick = onNextClick,
            enabled = enabled,
        )

        Spacer(modifier = Modifier.size(30.dp))
    }
}

/**
 * Hosts SearchFavouritesFragment inside the Compose tree. The AndroidView container gets a
 * generated id. Update either reuses a fragment already registered under the tag, unless it is
 * being removed, or adds a new one into that container. The OptIn covers pointerInteropFilter.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun FoodSearchFragment(modifier: Modifier = Modifier, fragmentManager: FragmentManager) {
    // Holds the hosted fragment, whether added here or found by its tag, so dispose can remove it.
    val fragmentState = remember { mutableStateOf<Fragment?>(null) }
    // Remembered so one request object survives recompositions. Invoking it with true asks
    // ancestor views not to intercept the current gesture.
    val event: RequestDisallowInterceptTouchEvent = remember {
        RequestDisallowInterceptTouchEvent()
    }
    // Keyed on Unit, so the effect starts once on entry. Its dispose removes whichever fragment
    // fragmentState holds at the moment this composable leaves composition.
    DisposableEffect(Unit) { FragmentRemoveEffect(fragmentState, fragmentManager) }

    AndroidView(
        factory = FrameLayoutFactory,
        modifier = modifier
            // Forwards touches to the hosted fragment's view and keeps parents from intercepting them
            .pointerInteropFilter(requestDisallowInterceptTouchEvent = event) {
                // If no fragment is held yet, or its view has not been created, the event is not
                // delivered anywhere, but it is still consumed below.
                fragmentState.value?.view?.dispatchTouchEvent(it)
                event(true)
                // Returning true claims every pointer event reaching this node.
                true
            },
        update = {
            val fragment = fragmentManager.findFragmentByTag("food-search-fragment-tag")
            if (fragment != null && !fragment.isRemoving) {
                // A live fragment under the tag is reused, so repeated update calls do not add a
                // second one under the same tag.
                fragmentState.value = fragment
            } else {
                // No usable fragment is under the tag, so a new one is added into the container
                // whose id FrameLayoutFactory generated.
                val transaction = fragmentManager.beginTransaction()
                val newFragment = SearchFavouritesFragment()
                transaction
                    .add(it.id, newFragment, "food-search-fragment-tag")
                    .also { _ -> fragmentState.value = newFragment }
                // fragmentState is set before commit, so a dispose that runs before the
                // transaction executes still has the fragment to remove.
                transaction.commit()
            }
        }
    )
}


/**
 * Result of the DisposableEffect in FoodSearchFragment. On dispose it removes the held fragment,
 * and it does nothing when the state holds null.
 */
class FragmentRemoveEffect(
    private val fragmentState: MutableState<Fragment?>,
    private val fragmentManager: FragmentManager) : DisposableEffectResult {

    override fun dispose() {
        fragmentState.value?.let {
            val removeTransaction = fragmentManager.beginTransaction()
            // commitAllowingStateLoss lets the removal go through even after the host has saved
            // its state, where a plain commit would throw.
            removeTransaction
                .remove(it)
                .commitAllowingStateLoss()
        }
    }
}

/**
 * Lays out the screen in a Box. A column holds the top bar, chart and body, and BottomButtons is
 * drawn over that column, aligned to the bottom, only while food selection is off.
 */
@Composable
fun RecipeIngredientsAdd(
    fragmentManager: FragmentManager,
    editorState: RecipeEditorState,
    isSearching: Boolean,
    onCloseClicked : () -> Unit,
    onCancelClicked: () -> Unit,
    onBackClicked: () -> Unit,
    onAddClick: () -> Unit,
    onNextClick: () -> Unit,
    onSelect: () -> Unit,
    onIngredientClicked: (Int) -> Unit,
    onDelete: (Int) -> Unit,
    showSelectedBuffer: () -> Unit,
) {

    val ingredientAddState = editorState.ingredientsAddState
    val descriptionEditorState = editorState.descriptionEditorState

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

        Column {
            // The title count is ingredientsList size plus eatableLikes size. For example, 3
            // ingredients and 2 likes give "(5)".
            BottomSheetTopBar(
                onActionBlock = onBackClicked,
                titleLabel = stringResource(R.string.recipe_buttons_ingredients) +
                        " (${ingredientAddState.ingredientsList.size + ingredientAddState.eatableLikes.size})",
                actionLeftButton = painterResource(R.drawable.ic_arrow_back_blue),
                content = {
                    TextLabel(
                        modifier = Modifier
                            .clip(CircleShape)
                            .clickable {
                                // While selecting food, this action cancels the selection and
                                // reads Cancel. Otherwise it closes the editor step and reads
                                // Close.
                                if(ingredientAddState.isSelectingFood){
                                    onCancelClicked()
                                } else {
                                    onCloseClicked()
                                }
                            }
                            .padding(4.dp),
                        text = stringResource(
                            id = if(ingredientAddState.isSelectingFood) R.string.cancel else R.string.close),
                        color = LocalLayoutColors.current.main,
                        style = getTopBarActionTextStyle(),
                    )
                }
            )

            Box(modifier = Modifier
                .background(LocalDesignColors.current.appColorLightBg)
                .fillMaxSize()
            ) {

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top
                ) {

                    // The chart always shows ingredientsSummary, whichever of the bodies below is
                    // active.
                    NutritionPieChartBlock(
                        nutrients = ingredientAddState.ingredientsSummary,
                        showLabel = ingredientAddState.countNetCarbs,
                        ingredients = ingredientAddState.ingredientsList,
                        servings = ingredientAddState.baseNutrientsAmount,
                    )

                    // Weight 1 gives the body whatever column height remains after the chart.
                    Box(modifier = Modifier.weight(1f)) {
                        // Three exclusive bodies: the search fragment while selecting food, the
                        // ingredient list when it has entries, and otherwise the placeholder text.
                        if (ingredientAddState.isSelectingFood) {
                            FoodSearchFragment(modifier = Modifier.fillMaxSize(), fragmentManager = fragmentManager)
                            // The buffer button appears only when at least one food is selected
                            // and no search is in progress. It shows the selection count, and a
                            // long press triggers showSelectedBuffer.
                            if (ingredientAddState.selected.isNotEmpty() && !isSearching) {
                                SelectedFoodBufferButton(
                                    modifier = Modifier
                                        .padding(30.dp)
                                        .align(Alignment.BottomCenter),
                                    count = ingredientAddState.selected.size,
                                    onSelect = onSelect,
                                    onLongClick = showSelectedBuffer,
                                    selected = ingredientAddState.showSelectedBuffer,
                                )
                            }
                        } else if (ingredientAddState.ingredientsList.isNotEmpty()) {
                            // Arguments are positional. countNetCarbs goes into SelectedFood's
                            // isPerServing parameter.
                            SelectedFood(
                                ingredientAddState.ingredientsList,
                                onDelete,
                                onIngredientClicked,
                                ingredientAddState.countNetCarbs,
                                ingredientAddState.goals,
                            )
                        } else {
                            // The placeholder formats servingYield, falling back to 1 when it is
                            // null, together with the servings word.
                            TextLabel(
                                modifier = Modifier
                                    .padding(horizontal = 40.dp, vertical = 16.dp)
                                    .align(Alignment.TopCenter),
                                text = stringResource(
                                    R.string.recipe_ingredients_placeholder,
                                    descriptionEditorState.servingYield ?: 1,
                                    stringResource(R.string.servings)
                                ),
                                color = LocalDesignColors.current.appColorSubText,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
            }
        }

        // Hidden during food selection. When shown, next or save is enabled only if
        // ingredientsList is non-empty.
        if(!ingredientAddState.isSelectingFood) {

            BottomButtons(
                Modifier.align(Alignment.BottomCenter),
                onAddClick = onAddClick, onNextClick = onNextClick,
                editorMode = editorState.mode,
                enabled = ingredientAddState.ingredientsList.isNotEmpty()
            )

        }
    }
}

/**
 * One ingredient row shows the source name, an optional food description, and a calories line from
 * ingredientCaloriesInfoText. A delete button is added only when isLast is true.
 */
@Composable
fun IngredientListItem(
    ingredient: Candidate,
    isPerServing: Boolean,
    goals: NutritionGoal,
    index: Int,
    isLast: Boolean,
    onDelete: () -> Unit,
    onClick: (() -> Unit)? = null,
) {

    // Backgrounds alternate by index. Even rows such as 0 and 2 use appColorClear; odd rows use
    // appColorLightBg.
    val backgroundColor =
        if (index % 2 == 0)
            colorResource(R.color.appColorClear)
        else
            colorResource(id = R.color.appColorLightBg)

    val clickableModifier = if (onClick != null)
        // The wrapper lambda is recreated only when onClick changes. With a null onClick, the row
        // gets no click handling at all.
        Modifier.clickable(onClick = remember(onClick) { { onClick() } })
    else
        Modifier

    Row(
        modifier = Modifier
            .background(backgroundColor)
            .then(clickableModifier)
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp)
        ,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {

        Column(modifier = Modifier.weight(weight = 1f)) {
            TextLabel(
                text = ingredient.source.name,
                style = LocalThemeTypography.current.body1.copy(
                    color = colorResource(id = R.color.appColorText),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
            )
            (ingredient.source as? Food)?.let {  if(it.description?.isNotEmpty() == true) {
                // Only Food sources with a non-empty description get this line. Other Candidate
                // sources, and null or empty descriptions, skip it.
                TextLabel(
                    text = it.description ?: "",
                    style = LocalThemeTypography.current.body1.copy(
                        color = colorResource(id = R.color.appColorSubText),
                        fontSize = 12.sp,
                    )
                )
            }}

            TextLabel(
                text = ingredientCaloriesInfoText(
                    isPerServing,
                    ingredient,
                ),
                style = LocalThemeTypography.current.body1.copy(
                    color = colorResource(id = R.color.appColorText),
                    fontSize = 12.sp,
                )
            )

        }

        // SelectedFood always passes true here, so every row in that list gets its own delete
        // button.
        if(isLast) {
            deleteButton(onDelete)
        }
    }
}

/**
 * Shows a pie chart of calories and carbohydrate, protein and fat grams, beside a per-serving
 * heading and a nutrient legend.
 */
@Composable
fun NutritionPieChartBlock(
    nutrients: Nutrients,
    showLabel: Boolean,
    ingredients: List<Candidate>,
    servings: Float
) {
    Row(
        modifier = Modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {

        // Calories are passed as their raw value and the macros converted to grams. The kcal
        // string is the unit label.
        pieChart(
            Modifier,
            nutrients.calories.value,
            nutrients.carbohydrate.toGrams(),
            nutrients.protein.toGrams(),
            nutrients.fat.toGrams(),
            stringResource(R.string.kcal),
        )

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            TextLabel(
                text = "${stringResource(R.string.serving_chart_legend_per_one)} ${stringResource(R.string.serving)}: ",
                color = colorResource(R.color.appColorLightText),
                style = TextStyle.Default.copy(
                    fontSize = 14.sp
                )
            )

            Spacer(modifier = Modifier.size(10.dp))

            // The tooltip is always built from the ingredients and servings, but the legend
            // receives it only when showLabel is true; otherwise the label is null.
            val tooltipText = getTooltipString(ingredients, servings)
            NutrientsPieChartLegend(
                modifier = Modifier.wrapContentSize(),
                nutrients = nutrients,
                netCarbs = showLabel,
                label = if(showLabel) tooltipText else null,
                tooltipParams = ToolTipParams(60.dp, Alignment.End, ToolTipPlacement.BOTTOM),
            )
        }
    }
}

/**
 * Lazy list of ingredient rows, ending in a 150 dp spacer item so the last row can scroll up from
 * the list's bottom edge.
 */
@Composable
fun SelectedFood(
    food: List<Candidate>,
    onDelete: (Int) -> Unit,
    onClick: (Int) -> Unit,
    isPerServing: Boolean,
    goals: NutritionGoal,
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {

        // Each row gets action objects bound to its index and remembered per callback and index.
        // Rows therefore receive no-argument lambdas that stay the same instances across
        // recompositions while those inputs are unchanged.
        itemsIndexed(food) { index, ingredient ->
            IngredientListItem(
                ingredient,
                isPerServing,
                goals,
                index,
                true,
                remember(onDelete, index) { SelectedFoodDeleteAction(onDelete, index) },
                remember(onClick, index) { SelectedFoodClickAction(onClick, index) }
            )
        }

        item {
            Spacer(modifier = Modifier.height(150.dp))
        }
    }
}
