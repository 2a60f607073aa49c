/*
 * Hands out food data by forwarding each call to an injected source: quick-food names and servings
 * come from the localized assets provider, and name searches come from the food data source.
 */
package app.data.repository

import androidx.room.RoomDatabase
import app.activity2.DatasourceProvider
import app.activity2.QuickFoodProvider
import app.model.QuickTemplateDto

interface FoodRepository {

    suspend fun getAllFoods(): String
    suspend fun findRecipe(name: String): Int
    suspend fun searchFoodNames(name: String): List<String>
    suspend fun getConsumables(): QuickTemplateDto

    class FoodRepositoryImpl(
        private val foodDataSource: app.activity2.FoodRepository,
        private val consumableHelper: DatasourceProvider,
        private val localizedAssets: QuickFoodProvider,
        private val database: RoomDatabase,
    ) : FoodRepository {

        override suspend fun getAllFoods(): String =
            localizedAssets.getQuickFoodName()

        /**
         * Returns the lowest number not yet used in a "(n)" suffix, where a name with no suffix
         * counts as 0. For example, Soup, Soup (1) and Soup (3) give 0, 1 and 3, so the result is
         * 2.
         */
        override suspend fun findRecipe(name: String): Int = foodDataSource
            .searchFoodsByName(name)
            .findFirstMissingIndex(recipeBaseName = name)

        /**
         * Returns the food names matching the search.
         */
        override suspend fun searchFoodNames(name: String): List<String> =
            foodDataSource.searchFoodNames(name)

        override suspend fun getConsumables(): QuickTemplateDto =
            localizedAssets.getQuickFoodServings()
    }

}
