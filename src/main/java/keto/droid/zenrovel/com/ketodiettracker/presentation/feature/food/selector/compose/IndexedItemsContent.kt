/*
 * Renders one row of a lazy list by index, choosing the composable from the row's ListItem type.
 * IndexedItemsContent holds the rows, the selection state and every callback. Each row-level
 * callback is wrapped in a lambda that supplies the row's group type or candidate, so the child
 * composables only pass along their own value or a click.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.diet.ConsumableKey
import app.diet.IngredientMapper
import app.foodinfo.ui.FoodInfoFormatters
import app.nutrition.Candidate
import app.nutrition.FoodKey
import app.nutrition.ListItem
import app.nutrition.NutritionGoal
import post.EatableType
import progress.LoadingIndicator

internal class IndexedItemsContent(
    private val items: List<ListItem>,
    private val onHeaderClick: (EatableType) -> Unit,
    private val onFooterClick: (EatableType) -> Unit,
    private val onLikeChange: (Candidate, Boolean) -> Unit,
    private val onEatenChange: (Candidate, Boolean) -> Unit,
    private val onItemClick: (Candidate) -> Unit,
    private val onDetailsClick: () -> Unit,
    private val isHighlighted: Boolean,
    private val nutritionGoal: NutritionGoal,
    private val consumableKey: ConsumableKey?
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // items[index] is read on each call, so the index must lie within this list. Each remember
        // below is keyed on both the callback and the row, so a changed row or a replaced callback
        // gives a new lambda, while an unchanged pair keeps the old lambda across recompositions.
        when (val row = items[index]) {
            is ListItem.Expandable.ExpandableHeader -> RecipeGroupHeader(
                onClick = remember(onHeaderClick, row) { { onHeaderClick(row.groupType) } },
                groupType = row.groupType,
                expanded = row.expanded
            )

            is ListItem.ConsumableCandidate -> Box(
                modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // isCustom checks source.id.key for FoodKey.Custom. selected compares the
                // candidate's key from IngredientMapper with consumableKey by equality. The
                // subtitle is built from the highlight flag, the nutrition goal and the candidate.
                EatableCard(
                    candidate = row.eatable,
                    isCustom = row.eatable.source.id.key is FoodKey.Custom,
                    onLikeChanged = remember(onLikeChange, row) { { value: Boolean -> onLikeChange(row.eatable, value) } },
                    onEatenChanged = remember(onEatenChange, row) { { value: Boolean -> onEatenChange(row.eatable, value) } },
                    onClick = remember(onItemClick, row) { { onItemClick(row.eatable) } },
                    onDetailsClick = onDetailsClick,
                    subtitle = FoodInfoFormatters.carbsInfoText(isHighlighted, nutritionGoal, row.eatable),
                    overeaten = row.overeaten,
                    selected = IngredientMapper.toConsumableKey(row.eatable.source) == consumableKey
                )
            }

            is ListItem.Expandable.ExpandableFooter -> ViewMoreLabel(
                onClick = remember(onFooterClick, row) { { onFooterClick(row.groupType) } }
            )

            // An EmptyItem row fills the width and shows a centered loading indicator inside 8dp
            // of padding.
            ListItem.EmptyItem -> Box(
                modifier = Modifier
                    .padding(8.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                LoadingIndicator()
            }

            // LoadingItem and Banner rows draw nothing here, so they add no visible content to the
            // list.
            ListItem.LoadingItem,
            is ListItem.Banner -> Unit
        }
    }
}
