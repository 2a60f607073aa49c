/*
 * Supplies a DiaryRepository assembled by provideDietTrackerRepository on an AppRepositoryModule
 * from nine inputs: a Cache, an EntryDataSource, settings, an ExerciseSource, activity and
 * breakdown repositories, a ConsumptionRepository, a DateRepository and a PreferencesRepository.
 * The factory stores the module and the nine providers without resolving them. get() resolves all
 * nine in order and hands them to proxyProvideLegacyRepository, which calls the module and
 * null-checks the result. The EntryDataSource, settings and DateRepository match the types built
 * by SettingsRepositoryFactory, SessionManagerFactory and DispatcherFactory.
 */
package app.di;

import app.activity2.ConsumptionRepository;
import app.goal.Cache;
import app.data.repository.DateRepository;
import app.data.repository.ExerciseSource;
import app.store.PreferencesRepository;
import app.settings.SettingsSharedSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ActivityRepository;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.BreakdownRepository;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.DiaryRepository;
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.EntryDataSource;

/**
 * @see AppRepositoryModule#provideDietTrackerRepository
 */
public final class LegacyRepositoryFactory implements Factory<DiaryRepository> {
    private final AppRepositoryModule module;

    /**
     * Supplies the Cache, the first module argument.
     */
    private final Provider<Cache> profileProvider;

    /**
     * Supplies the EntryDataSource, passed second.
     */
    private final Provider<EntryDataSource> settingsProvider;

    /**
     * Supplies the SettingsSharedSource, passed third.
     */
    private final Provider<SettingsSharedSource> mealProvider;

    /**
     * Supplies the ExerciseSource, passed fourth.
     */
    private final Provider<ExerciseSource> foodProvider;

    /**
     * Supplies the ActivityRepository, passed fifth.
     */
    private final Provider<ActivityRepository> ingredientProvider;

    /**
     * Supplies the BreakdownRepository, passed sixth.
     */
    private final Provider<BreakdownRepository> recipeProvider;

    /**
     * This is app.activity2.ConsumptionRepository, not the app.data.repository type that
     * ItemRepositoryFactory produces; changing the import would change which binding is requested.
     */
    private final Provider<ConsumptionRepository> calculatorProvider;

    /**
     * Supplies the DateRepository, passed eighth.
     */
    private final Provider<DateRepository> userProvider;

    /**
     * Supplies the PreferencesRepository, passed last.
     */
    private final Provider<PreferencesRepository> storageProvider;

    /**
     * Only stores references; none of the nine providers is queried here, so constructing the
     * factory builds no dependency.
     */
    public LegacyRepositoryFactory(AppRepositoryModule module,
                                   Provider<Cache> profileProvider,
                                   Provider<EntryDataSource> settingsProvider,
                                   Provider<SettingsSharedSource> mealProvider,
                                   Provider<ExerciseSource> foodProvider,
                                   Provider<ActivityRepository> ingredientProvider,
                                   Provider<BreakdownRepository> recipeProvider,
                                   Provider<ConsumptionRepository> calculatorProvider,
                                   Provider<DateRepository> userProvider,
                                   Provider<PreferencesRepository> storageProvider) {
        this.module = module;
        this.profileProvider = profileProvider;
        this.settingsProvider = settingsProvider;
        this.mealProvider = mealProvider;
        this.foodProvider = foodProvider;
        this.ingredientProvider = ingredientProvider;
        this.recipeProvider = recipeProvider;
        this.calculatorProvider = calculatorProvider;
        this.userProvider = userProvider;
        this.storageProvider = storageProvider;
    }

    public static LegacyRepositoryFactory create(AppRepositoryModule module,
                                                 Provider<Cache> profileProvider,
                                                 Provider<EntryDataSource> settingsProvider,
                                                 Provider<SettingsSharedSource> mealProvider,
                                                 Provider<ExerciseSource> foodProvider,
                                                 Provider<ActivityRepository> ingredientProvider,
                                                 Provider<BreakdownRepository> recipeProvider,
                                                 Provider<ConsumptionRepository> calculatorProvider,
                                                 Provider<DateRepository> userProvider,
                                                 Provider<PreferencesRepository> storageProvider) {
        return new LegacyRepositoryFactory(
                module,
                profileProvider,
                settingsProvider,
                mealProvider,
                foodProvider,
                ingredientProvider,
                recipeProvider,
                calculatorProvider,
                userProvider,
                storageProvider);
    }

    /**
     * Parameters follow the module method's order, and all nine types differ, so a reordering here
     * or at the call site fails to compile rather than passing the wrong object.
     */
    public static DiaryRepository proxyProvideLegacyRepository(AppRepositoryModule module,
                                                               Cache cache,
                                                               EntryDataSource entryDataSource,
                                                               SettingsSharedSource settingsSharedSource,
                                                               ExerciseSource exerciseSource,
                                                               ActivityRepository activityRepository,
                                                               BreakdownRepository breakdownRepository,
                                                               ConsumptionRepository consumptionRepository,
                                                               DateRepository dateRepository,
                                                               PreferencesRepository preferencesRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideDietTrackerRepository(
                cache,
                entryDataSource,
                settingsSharedSource,
                exerciseSource,
                activityRepository,
                breakdownRepository,
                consumptionRepository,
                dateRepository,
                preferencesRepository));
    }

    @Override
    public DiaryRepository get() {
        // Providers are resolved left to right on every call, Cache first and
        // PreferencesRepository last; an exception from one provider leaves the later ones
        // unqueried and the module method uncalled.
        return proxyProvideLegacyRepository(
                module,
                profileProvider.get(),
                settingsProvider.get(),
                mealProvider.get(),
                foodProvider.get(),
                ingredientProvider.get(),
                recipeProvider.get(),
                calculatorProvider.get(),
                userProvider.get(),
                storageProvider.get());
    }
}
