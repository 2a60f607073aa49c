/*
 * Supplies the tips, settings, drawer, purchase and home-card view models as interface default
 * methods that read everything from [graph]. Each call constructs a new instance. Helpers such as
 * PrefsEditor, DefaultBusHolder, the notifier and the FAQ repository are also created per call. By
 * contrast, widgetSettings, eventBusHolder and the repositories are read from the graph and shared
 * between view models.
 */
package app.injection

import android.preference.PreferenceManager
import app.drawer2.CalendarViewModel
import app.event.DefaultBusHolder
import app.faq.FaqRepository
import app.settings.AppSettingsRxSource
import app.usecase.GetDisplayFlagsUseCase
import app.usecase.GetTipsUseCase
import app.tips3.TipsViewModel
import app.tips.TipFullscreenViewModel
import app.usecase.LoadTipsUseCase
import app.usecase.PageThumbnailsUseCase
import app.usecase.PollAnswerUseCase
import app.usecase.ReadTipPageUseCase
import app.stats.DietStatsViewModel
import app.zenrolin.ZenroLinViewModel
import infolist.ListViewModel
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases.PurchaseChecker
import keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.purchases.PurchasesViewModel
import note.dialog.NoteDialogViewModel
import settings.PrefsEditor

/**
 * View-model getters of the tips, settings, drawer and widget screens (part F). Each getter builds a new view model from the singletons of [graph];
 * [AppComponent2] implements this interface.
 */
interface SettingsViewModels {
    /**
     * Implementers supply this property. No getter in this interface stores anything else.
     */
    val graph: AppGraph

    /**
     * The constructor receives only the dispatchers, so no repository reaches it from this getter.
     */
    fun zenroLinViewModel(): ZenroLinViewModel = ZenroLinViewModel(graph.dispatchers)

    /** The wellness note editor's view model (shared with the wellness card that opens it). */
    fun noteDialogViewModel(): NoteDialogViewModel = NoteDialogViewModel(graph.dispatchers)

    /** The root screen's drawer and calendar view model, on the app's default preferences. */
    fun calendarViewModel(): CalendarViewModel {
        // This wraps the context's default SharedPreferences in a PrefsEditor that is built anew
        // on each call rather than taken from the graph.
        val prefs = PrefsEditor(PreferenceManager.getDefaultSharedPreferences(graph.context))
        // The notifier is made from a new PreferencesModule, and the bus is a new DefaultBusHolder
        // rather than the graph's eventBusHolder that the home-card getters share. Only
        // diaryRepository is taken from the graph as is.
        return CalendarViewModel(prefs, app.di.NotifierFactory.provideNotifier(app.di.PreferencesModule(), graph.context), graph.diaryRepository, DefaultBusHolder())
    }

    /** The home screen's shared stats view model (search mode, reloads, review request). */
    fun dietStatsViewModel(): DietStatsViewModel = DietStatsViewModel()

    /** The info screen's article list, over the FAQ asset. */
    fun createViewModel(): ListViewModel = ListViewModel(FaqRepository(graph.context, app.di.GsonFactory.provideGson(app.di.AppModule()), graph.moshi))

    /** The purchase flow's view model, shared by the purchase sheet and the screens that open it. */
    fun subscriptionsViewModel(): PurchasesViewModel = PurchasesViewModel(graph.dispatchers)

    /** The purchase checks of the root screen and the purchase sheet, over the app's billing and settings. */
    fun purchaseCheckerViewModel(): PurchaseChecker = with(graph) {
        // This combines billing, purchase preferences, preferencesRepository and subscriptionStore
        // with settingsSharedSource wrapped in a new AppSettingsRxSource. Display flags come from
        // stateRepository, and the bus is again a fresh DefaultBusHolder.
        PurchaseChecker(
            billingRepository, purchasePreferences, preferencesRepository, subscriptionStore, AppSettingsRxSource(settingsSharedSource),
            entryDataSource, GetDisplayFlagsUseCase(stateRepository), DefaultBusHolder(),
        )
    }

    /** The tips strip on home, shared by the tip sheets it opens. */
    fun tipsViewModel(): TipsViewModel = TipsViewModel(GetTipsUseCase(graph.purchasePreferences, graph.tipsRepository), graph.dispatchers)

    /** The tip story viewer: the tips in store, their pages, reading, likes and poll answers. */
    fun tipFullscreenViewModel(): TipFullscreenViewModel = with(graph) {
        // GetTipsUseCase is built the same way as in tipsViewModel, but as a separate instance.
        // The thumbnails use case needs the context besides tipPagesRepository, and loading tips
        // also reads regionRepository.
        TipFullscreenViewModel(
            GetTipsUseCase(purchasePreferences, tipsRepository), PageThumbnailsUseCase(tipPagesRepository, context),
            LoadTipsUseCase(tipsRepository, regionRepository), ReadTipPageUseCase(tipsRepository),
            PollAnswerUseCase(tipPagesRepository), dispatchers,
        )
    }

    /** The sale card's view model, over the subscription settings and the home tip cards. */
    fun subscriptionViewModel(): subscription.SubscriptionWidgetViewModel =
        subscription.SubscriptionWidgetViewModel(graph.subscriptionStore, graph.widgetSettings)

    /** The report-recipe sheet: the chosen reason goes to the backend through the recipe store. */
    fun reportRecipeViewModel(): app.feature.reportrecipe.ReportRecipeViewModel =
        app.feature.reportrecipe.ReportRecipeViewModel(graph.dispatchers, app.usecase.SaveRecipeUseCase(graph.dietSyncRepository))

    /** The home card list: the cards in use in the user's order with the shown tip cards, on the app's navigation bus. */
    fun stackViewModel(): app.home.HomeWidgetsViewModel = with(graph) {
        // Unlike the calendar and purchase getters, this passes the graph's eventBusHolder, the
        // same holder that widgetViewModel and the activity card receive. The ViewModelHolder is
        // new on each call.
        app.home.HomeWidgetsViewModel(
            widgetSettings, reviewPromptManager,
            eventBusHolder, app.event.ViewModelHolder(),
        )
    }

    /** The home cards' edit dialog: the cards in use and those available, saved to the home cards' store. */
    fun widgetViewModel(): app.widget.WidgetViewModel = app.widget.WidgetViewModel(graph.widgetSettings, graph.eventBusHolder)

    /** The shared recipe dialog: the recipe behind a shared link, its like, favourite and serving, and the copy saved to my recipes. */
    fun recipeDetailViewModel(): app.sharing.RecipeDetailViewModel = with(graph) {
        // This builds its own set of recipe, favourite and diary use cases over
        // dietSyncRepository, favoritesRepository and consumptionRepository2. They are separate
        // from those of the food info sheet, so changing one getter's wiring leaves the other
        // unchanged.
        app.sharing.RecipeDetailViewModel(
            app.usecase.RecipeDetailUseCase(dietSyncRepository), app.usecase.FavoritesUseCase(favoritesRepository),
            app.usecase.RecipeUpdateUseCase(dietSyncRepository), app.usecase.GoalsForDateUseCase(dateRepository, entryDataSource),
            app.usecase.DiaryEntryLoadUseCase(favoritesRepository, consumptionRepository2, dietSyncRepository),
            app.usecase.RecipeSyncUseCase(dietSyncRepository),
            app.usecase.UserPreferencesUseCase(appOptionsDao),
            dispatchers,
        )
    }
}
