/*
 * Builds a one-line debug string for a list row based on its ListItem type. Candidate rows
 * describe their consumable key and two flags instead of the index. All other rows report their
 * index, and headers and footers also report their group type.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.food.selector.compose

import app.diet.toConsumableKey
import app.nutrition.FoodKey
import app.nutrition.ListItem
import app.nutrition.Recipe

internal object ItemDescriber : (Int, ListItem) -> String {
    /**
     * The when has no else branch, so a new ListItem subtype needs its own case here before this
     * compiles.
     */
    override fun invoke(index: Int, item: ListItem): String = when (item) {
        is ListItem.ConsumableCandidate -> {
            val source = item.eatable.source
            val owner = source.toConsumableKey()
            // recipe is true when the source is a Recipe, and cstm is true when getSourceId
            // returns a FoodKey.Custom. For example, a custom food that is not a recipe gives
            // recipe=false--cstm=true.
            val matcher = source.id.getSourceId()
            "== consumable idx=${owner.indexId}-vrs=${owner.regionCodeModel}-rmt=${owner.remoteIdentifier}-" +
                "recipe=${source is Recipe}--cstm=${matcher is FoodKey.Custom}"
        }
        ListItem.EmptyItem -> "== loader index=$index"
        is ListItem.Expandable.ExpandableFooter -> "== footer index=$index tp=${item.groupType}"
        is ListItem.Expandable.ExpandableHeader -> "== header index=$index tp=${item.groupType}"
        ListItem.LoadingItem -> "== placeholder banner index=$index"
        is ListItem.Banner -> "== banner index=$index"
    }
}
