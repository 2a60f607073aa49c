package app.usecase

import app.nutrition.Entry

/** The favourites page of the food selector (GetFavoritesUseCase): the favourite foods and recipes, in the asked order. */
data class FavoriteListResult(val items: List<Entry>)
