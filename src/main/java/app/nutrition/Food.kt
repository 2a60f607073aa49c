/*
 * Holds a food entry: the identity, name, servings and flags that Entry requires, plus optional
 * descriptive fields; imageUrl is null unless supplied.
 */
package app.nutrition

import app.nutrition.DiarySource.FoodSource

data class Food(
    override val id: FoodSource,
    override val name: String,
    override val servings: List<Serving>,
    override val isFavorite: Boolean,
    override val isArchived : Boolean,
    override val imageUrl: String? = null,
    override val fullId: EatableFullId,
    val description: String?,
    val brand: String?,
    val type: String,
    val url: String?,
    val barcode: String?
) : Entry
