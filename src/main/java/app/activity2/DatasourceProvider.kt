/*
 * Bundles the consumable, recipe and food data sources into a single provider object.
 */
package app.activity2

interface DatasourceProvider {

    class DatasourceProviderImpl(
        private val consumableDatasource: ConsumableDatasource,
        private val recipeDatasource: RecipeRepository,
        private val foodDatasource: FoodRepository,
    ) : DatasourceProvider
}
