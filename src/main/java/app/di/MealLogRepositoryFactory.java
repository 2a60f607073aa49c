/*
 * Produces a MealLogRepository by passing three app.activity2 inputs and the KetoDB to
 * FoodRepositoryModule.provideRecipeRepository. The factory holds the module and four providers
 * and builds nothing until get(). get() resolves each provider once per call and defers to the
 * static provideMealLogRepository. That static method can also be called with ready-made values,
 * and both routes share one null check.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.activity2.ConsumableDatasource;
import app.activity2.FoodRepository;
import app.activity2.RecipeRepository;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.MealLogRepository;

/**
 * Dagger factory for MealLogRepository. Providers are numbered by position: first is
 * RecipeRepository, second ConsumableDatasource, third FoodRepository, fourth KetoDB.
 */
public final class MealLogRepositoryFactory implements Factory<MealLogRepository> {
    private final FoodRepositoryModule module;
    private final Provider<RecipeRepository> firstProvider;
    private final Provider<ConsumableDatasource> secondProvider;
    /**
     * This FoodRepository is the app.activity2 type, not the app.data.repository one that
     * FoodRepositoryFactory produces.
     */
    private final Provider<FoodRepository> thirdProvider;
    private final Provider<KetoDB> fourthProvider;

    public MealLogRepositoryFactory(FoodRepositoryModule module,
            Provider<RecipeRepository> firstProvider,
            Provider<ConsumableDatasource> secondProvider,
            Provider<FoodRepository> thirdProvider,
            Provider<KetoDB> fourthProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    public static MealLogRepositoryFactory create(FoodRepositoryModule module,
            Provider<RecipeRepository> firstProvider,
            Provider<ConsumableDatasource> secondProvider,
            Provider<FoodRepository> thirdProvider,
            Provider<KetoDB> fourthProvider) {
        return new MealLogRepositoryFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider);
    }

    /**
     * Parameter order follows the module call exactly, so changing the module's signature means
     * updating the fields, constructor, create and get() in step.
     */
    public static MealLogRepository provideMealLogRepository(
            FoodRepositoryModule module,
            RecipeRepository recipeRepository,
            ConsumableDatasource consumableDatasource,
            FoodRepository foodDataSource,
            KetoDB db) {
        // A null from the module becomes a NullPointerException on the next line, so no null
        // MealLogRepository is ever handed out.
        MealLogRepository v = module.provideRecipeRepository(recipeRepository, consumableDatasource, foodDataSource, db);
        return Preconditions.checkNotNullFromProvides(v);
    }

    @Override
    public MealLogRepository get() {
        // Arguments are evaluated left to right, so the database provider is asked last; an
        // exception from an earlier provider leaves the later ones unasked and the module
        // uncalled.
        return provideMealLogRepository(
                module,
                firstProvider.get(),
                secondProvider.get(),
                thirdProvider.get(),
                fourthProvider.get());
    }
}
