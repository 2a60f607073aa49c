/*
 * Builds the app.data.repository FoodRepository, the widest set of inputs in this package, by
 * forwarding all of them to FoodRepositoryModule.provideFoodRepository. The constructor and create
 * only store the module and the providers; no dependency is resolved until get(). get() asks every
 * provider once per call and hands the values to the static provideFoodRepository, which can also
 * be called with ready-made values. Both routes end in the same null check, so a null from the
 * module surfaces as NullPointerException and never reaches an injection site.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.activity2.DatasourceProvider;
import app.activity2.QuickFoodProvider;
import app.activity2.RecipeRepository;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB;
import app.settings.RegionRepository;
import app.settings.SettingsSharedSource;
import app.data.repository.FoodRepository;

/**
 * Dagger factory for FoodRepository, which has eight dependencies. The numbered providers supply,
 * in order: RecipeRepository, the API's RecipeRepository, RegionRepository, DatasourceProvider,
 * SettingsSharedSource, QuickFoodProvider and FoodRepository. dbProvider supplies the database
 * last.
 */
public final class FoodRepositoryFactory implements Factory<FoodRepository> {
    private final FoodRepositoryModule module;
    private final Provider<RecipeRepository> firstProvider;
    /**
     * Fully qualified because its simple name clashes with the imported app.activity2
     * RecipeRepository held by firstProvider.
     */
    private final Provider<app.repository.RecipeRepository> secondProvider;
    private final Provider<RegionRepository> thirdProvider;
    private final Provider<DatasourceProvider> fourthProvider;
    private final Provider<SettingsSharedSource> fifthProvider;
    private final Provider<QuickFoodProvider> sixthProvider;
    /**
     * Fully qualified because the imported FoodRepository is the app.data.repository type this
     * factory produces, not this app.activity2 input.
     */
    private final Provider<app.activity2.FoodRepository> seventhProvider;
    private final Provider<KetoDB> dbProvider;

    public FoodRepositoryFactory(FoodRepositoryModule module,
            Provider<RecipeRepository> firstProvider,
            Provider<app.repository.RecipeRepository> secondProvider,
            Provider<RegionRepository> thirdProvider,
            Provider<DatasourceProvider> fourthProvider,
            Provider<SettingsSharedSource> fifthProvider,
            Provider<QuickFoodProvider> sixthProvider,
            Provider<app.activity2.FoodRepository> seventhProvider,
            Provider<KetoDB> dbProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
        this.dbProvider = dbProvider;
    }

    public static FoodRepositoryFactory create(FoodRepositoryModule module,
            Provider<RecipeRepository> firstProvider,
            Provider<app.repository.RecipeRepository> secondProvider,
            Provider<RegionRepository> thirdProvider,
            Provider<DatasourceProvider> fourthProvider,
            Provider<SettingsSharedSource> fifthProvider,
            Provider<QuickFoodProvider> sixthProvider,
            Provider<app.activity2.FoodRepository> seventhProvider,
            Provider<KetoDB> dbProvider) {
        return new FoodRepositoryFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider,
                fifthProvider, sixthProvider, seventhProvider, dbProvider);
    }

    /**
     * Takes resolved values instead of providers, so a caller holding the instances can build the
     * repository without any Provider; the two RecipeRepository parameters differ in type, so they
     * cannot be swapped by mistake.
     */
    public static FoodRepository provideFoodRepository(
            FoodRepositoryModule module,
            RecipeRepository recipeRepository,
            app.repository.RecipeRepository recipeStore,
            RegionRepository regionRepository,
            DatasourceProvider datasourceProvider,
            SettingsSharedSource settingsSharedSource,
            QuickFoodProvider quickFoodProvider,
            app.activity2.FoodRepository foodDataSource,
            KetoDB db) {
        // The module's parameter list is mirrored by the fields, the constructor, create, this
        // method and get(), all in the same order; adding or removing a dependency means editing
        // all five.
        FoodRepository v = module.provideFoodRepository(recipeRepository, recipeStore, regionRepository,
                datasourceProvider, settingsSharedSource, quickFoodProvider, foodDataSource, db);
        return Preconditions.checkNotNullFromProvides(v);
    }

    @Override
    public FoodRepository get() {
        // Java evaluates these arguments left to right, so the providers are asked in field order
        // with the database last; if any provider throws, the later ones are never asked and the
        // module is not called.
        return provideFoodRepository(
                module,
                firstProvider.get(),
                secondProvider.get(),
                thirdProvider.get(),
                fourthProvider.get(),
                fifthProvider.get(),
                sixthProvider.get(),
                seventhProvider.get(),
                dbProvider.get());
    }
}
