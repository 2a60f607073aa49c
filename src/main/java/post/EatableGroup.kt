/*
 * Pairs an EatableType with the nutrition entries that belong to it.
 */
package post

import app.nutrition.Entry

data class EatableGroup(
    val type: EatableType,
    val eatables: List<Entry>,
)
