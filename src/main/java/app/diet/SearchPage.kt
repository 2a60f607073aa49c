package app.diet

/**
 * A stored food offered to the diary: the food, the position of the serving picked in its list and
 * the amount of that serving, and whether it starts selected.
 */
data class SearchPage(
    val consumable: Consumable,
    val servingIndex: Int,
    val portion: Float,
    val isSelected: Boolean,
)
