/*
 * Builds a DatasourceProvider by passing a ConsumableDatasource, a RecipeRepository and a
 * FoodRepository, all from app.activity2, to DataModule.provideCombinedDatasource. DataModule is
 * reached through its static INSTANCE, so this factory stores only the three providers and takes
 * no module argument. get() resolves the providers on each call and defers to the static
 * provideCompositeRepository, which rejects a null result with NullPointerException.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.activity2.ConsumableDatasource;
import app.activity2.DatasourceProvider;
import app.activity2.FoodRepository;
import app.activity2.RecipeRepository;
import javax.inject.Provider;

public final class CompositeRepositoryFactory implements Factory<DatasourceProvider> {
    private final Provider<ConsumableDatasource> consumableDatasourceProvider;
    private final Provider<RecipeRepository> recipeRepositoryProvider;
    private final Provider<FoodRepository> foodDataSourceProvider;

    public CompositeRepositoryFactory(
            Provider<ConsumableDatasource> consumableDatasourceProvider,
            Provider<RecipeRepository> recipeRepositoryProvider,
            Provider<FoodRepository> foodDataSourceProvider) {
        this.consumableDatasourceProvider = consumableDatasourceProvider;
        this.recipeRepositoryProvider = recipeRepositoryProvider;
        this.foodDataSourceProvider = foodDataSourceProvider;
    }

    public static CompositeRepositoryFactory create(
            Provider<ConsumableDatasource> consumableDatasourceProvider,
            Provider<RecipeRepository> recipeRepositoryProvider,
            Provider<FoodRepository> foodDataSourceProvider) {
        return new CompositeRepositoryFactory(consumableDatasourceProvider, recipeRepositoryProvider,
                foodDataSourceProvider);
    }

    public static DatasourceProvider provideCompositeRepository(
            ConsumableDatasource consumableDatasource,
            RecipeRepository recipeRepository,
            FoodRepository foodDataSource) {
        // The values reach DataModule in parameter order: consumable source, recipe repository,
        // then food source.
        DatasourceProvider v = DataModule.INSTANCE
                .provideCombinedDatasource(consumableDatasource, recipeRepository, foodDataSource);
        return Preconditions.checkNotNullFromProvides(v);
    }

    @Override
    public DatasourceProvider get() {
        // Java evaluates these arguments left to right, so the consumable provider is asked first
        // and the food provider last; an exception in one means the later providers are never
        // asked.
        return provideCompositeRepository(
                consumableDatasourceProvider.get(),
                recipeRepositoryProvider.get(),
                foodDataSourceProvider.get());
    }
}
