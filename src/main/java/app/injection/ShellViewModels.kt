/*
 * Constructs the entry-flow, food search, main-screen and food-diary view models from [graph], one
 * new instance per call. The entry getter is the only one that assembles a remote-config chain on
 * the spot: database and auth go into RemoteConfigSource, then RemoteConfigSyncImpl, then
 * FirebaseSyncUseCase. The rest wrap the graph's repositories in freshly made use cases. Several
 * use cases are handed the IO dispatcher directly. Most view models also get the whole dispatchers
 * bundle, though the diary card's does not.
 */
package app.injection

import app.config.RemoteConfigSource
import app.data.repository.RemoteConfigSyncImpl
import app.di.FirebaseModule
import app.ui.ketones.KetonesViewModel
import app.usecase.DateSettingUseCase
import app.usecase.FirebaseSyncUseCase
import app.usecase.GetDisplayFlagsUseCase
import app.usecase.LoadSearchSettingsUseCase
import app.usecase.TrackConsumedRemoteUseCase
import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryViewModel
import keto.droid.zenrovel.com.ketodiettracker.presentation.main.MainViewModel

/**
 * View-model getters of the app shell and food screens (part C): entry flow, food search and info, recipes in the diary. Each getter builds a new view model from the singletons of [graph];
 * [AppComponent2] implements this interface.
 */
interface ShellViewModels {
    /**
     * Implementers supply this property, which is the sole source of every dependency below.
     */
    val graph: AppGraph

    /** The wellness card's ketones sheet; activity-scoped, shared by the card and the sheet. */
    fun ketonesViewModel() = KetonesViewModel(graph.dispatchers)

    /**
     * The entry flow (KetoRootActivity and the screens it opens): where a start leads, then the
     * remote config it applies, the search token it checks on resume and the eaten foods it posts.
     */
    fun entryViewModel(): EntryViewModel = with(graph) {
        // A new FirebaseModule is created on each call, and both the database and the auth
        // providers are taken from this one instance.
        val firebase = FirebaseModule()
        // RemoteConfigSyncImpl receives settingsSharedSource, subscriptionStore,
        // reviewPromptManager and regionRepository straight from the graph. Those shared objects
        // are the same ones other getters pass to their view models. The search settings use case
        // combines searchRepository with userSettings.
        EntryViewModel(
            GetDisplayFlagsUseCase(stateRepository),
            DateSettingUseCase(settingsRepository),
            LoadSearchSettingsUseCase(
                searchRepository,
                userSettings,
            ),
            FirebaseSyncUseCase(
                RemoteConfigSyncImpl(
                    RemoteConfigSource(firebase.provideFirebaseDatabase(), firebase.provideFirebaseAuth()),
                    settingsSharedSource,
                    subscriptionStore,
                    reviewPromptManager,
                    regionRepository,
                )
            ),
            TrackConsumedRemoteUseCase(trackingRepository),
            dispatchers,
        )
    }

    /**
     * The food selector (add food): the typed query searched on the backend and kept in the
     * history, and the foods picked from the results.
     */
    fun foodSearchViewModel(): app.food.FoodSearchViewModel = with(graph) {
        // There are eighteen positional arguments in constructor order, and three of them are raw
        // graph objects rather than use cases. The two DAOs are produced from application through
        // factory calls on every construction, where most getters use context.
        // DiaryEntryLoadUseCase and ConsumptionSyncUseCase take the same three repositories but
        // are separate use cases.
        app.food.FoodSearchViewModel(
            app.usecase.SearchFoodUseCase(regionRepository, searchRepository),
            app.usecase.SaveSearchHistoryUseCase(searchHistoryRepository, regionRepository),
            app.usecase.FoodSearchAnalyticsUseCase(dateRepository, breakdownRepository, dietSyncRepository, consumptionRepository2, consumedItemRepository, reviewPromptManager),
            app.usecase.GetDayEditorBreakdownUseCase(breakdownRepository),
            dateRepository, consumedItemRepository, settingsSharedSource,
            app.usecase.DayMealSummaryUseCase(dietSyncRepository, app.di.ContextDaoBFactory.proxyProvideContextDaoB(application), stateRepository, settingsSharedSource),
            app.usecase.RecipeSearchUseCase(dietSyncRepository, settingsSharedSource, stateRepository),
            app.usecase.FilterRecipeIdsUseCase(dietSyncRepository),
            app.usecase.RecipeGroupUpdateUseCase(dietSyncRepository),
            app.usecase.FindFromBarcodeUseCase(searchRepository, regionRepository),
            app.usecase.GetFavoritesUseCase(favoritesRepository),
            app.usecase.SearchSuggestionsUseCase(searchHistoryRepository, app.di.MoshiDaoFactory.proxyProvideMoshiDao(application, moshi), regionRepository),
            app.usecase.GetSearchResultsUseCase(searchRepository, regionRepository),
            app.usecase.DiaryEntryLoadUseCase(favoritesRepository, consumptionRepository2, dietSyncRepository),
            app.usecase.ConsumptionSyncUseCase(favoritesRepository, consumptionRepository2, dietSyncRepository),
            dispatchers,
        )
    }

    /** The main screen's macro rings and add button, shared by the screen and its card list. */
    fun mainViewModel(): MainViewModel = with(graph) {
        // This takes repositories directly, with no use cases. widgetSettings is the graph's
        // shared instance, the same one the home-card getters receive.
        MainViewModel(diaryRepository, widgetSettings, preferencesRepository, dispatchers)
    }

    /** The main screen's water line, add-button entries and the meal food is added to (activity-scoped). */
    fun provideSettingsDataSource(): settings.SettingsDataSource = with(graph) {
        // The object is built per call like the view models, and it shares widgetSettings and
        // eventBusHolder with the home-card getters.
        settings.SettingsDataSource(widgetSettings, breakdownRepository, eventBusHolder)
    }

    /**
     * The food info sheet (ComposeFoodInfoBottomSheetFragment, shared with the list that opens
     * it): the picked food or recipe against the day's goals, its like, favourite and report.
     */
    fun foodInfoViewModel(): app.foodsearch.RecipeDetailViewModel = with(graph) {
        // Preferences arrive as a flow from preferencesRepository, unlike the edit sheets that
        // read appOptionsDao. Recipe syncing, loading and publish state all go through
        // dietSyncRepository.
        app.foodsearch.RecipeDetailViewModel(
            app.usecase.UserPreferencesFlowUseCase(preferencesRepository),
            app.usecase.GoalsForDateUseCase(dateRepository, entryDataSource),
            app.usecase.RecipeSyncUseCase(dietSyncRepository),
            app.usecase.GetRecipeUseCase(dietSyncRepository),
            app.usecase.DiaryEntryLoadUseCase(favoritesRepository, consumptionRepository2, dietSyncRepository),
            app.usecase.RecipePublishStateUseCase(dietSyncRepository),
            dispatchers,
        )
    }

    /**
     * The food diary card on home and its menu (activity-scoped, shared by both): the selected
     * day's logged food by meal, deleting, reordering, breaking down by meals.
     */
    fun foodBreakdownViewModel(): app.food2.FoodBreakdownViewModel = with(graph) {
        // The IO dispatcher is read once, so every use case below is given the same dispatcher
        // value.
        val io = dispatchers.io()
        // No dispatchers bundle is passed, so each use case carries io instead.
        // PreferencesFlowUseCase takes io as its first argument, the reverse of the others. The
        // formatter is built from a new PreferencesModule and the context.
        app.food2.FoodBreakdownViewModel(
            app.usecase.PreferencesSnapshotUseCase(preferencesRepository, io),
            app.usecase.ObserveConsumedUseCase2(consumedItemRepository, dateRepository, io),
            app.usecase.ObserveSelectedDateUseCase(dateRepository, io),
            app.usecase.ObserveConsumedUseCase(consumedItemRepository, io),
            app.usecase.GoalsFlowUseCase(diaryRepository, preferencesRepository, io),
            app.usecase.ConsumedItemsUseCase(
                consumedItemRepository,
                app.di.FormatterFactory.provideFormatter(app.di.PreferencesModule(), context),
                io,
            ),
            app.usecase.PreferencesFlowUseCase(io, preferencesRepository),
        )
    }

    /**
     * The logged recipe's delete-from-day flow (app.state.StateStore, ComposeConsumedRecipeInfoFragment):
     * the record to remove, its confirmation and the go-ahead.
     */
    fun mealViewModel(): app.state.StateStore = app.state.StateStore(graph.dispatchers)
}
