/*
 * Defines the kinds of rows a consumable list can show: loading and empty placeholders, a group
 * header and footer tied to a group type, candidate rows with an overeaten flag, and a banner.
 */
package app.nutrition

import app.food.ConsumableSelectorState
import post.EatableType

sealed class ListItem {

  object LoadingItem : ListItem()
  object EmptyItem : ListItem()
  sealed class Expandable : ListItem() {

    data class ExpandableHeader(
      val groupType: EatableType,
      val isExpanded: Boolean
    ) : Expandable()

    data class ExpandableFooter(val groupType: EatableType) : Expandable()
  }

  data class ConsumableCandidate(
    val eatable: Candidate,
    val isOvereaten: Boolean,
    private val like: EatableLike
  ) : ListItem()

  data class Banner(
    val freeTrialMealsCount: Int,
    val selectorPage: ConsumableSelectorState.ExpandableMarker
  ) : ListItem()
}
