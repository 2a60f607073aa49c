/*
 * Holds the app's shared objects as lazily built properties, where each builder reads the other
 * properties it needs. The first read of any member therefore builds its dependencies first, in
 * the order they are needed, whatever their order in the file. Kotlin's default lazy is
 * synchronized, so each member is built once even when two threads read it first at the same time.
 * context and appOptionsDao are getters rather than lazy values: context returns the application
 * on every read, and appOptionsDao calls its provider on every read.
 */
package app.injection

import android.app.Application
import android.content.Context
import app.activity2.MainRepository
import app.cache2.CalculatorCache
import app.coroutines.Dispatchers
import app.data.repository.SettingsRepository
import app.data.repository.StateRepository
import app.data.repository.WaterRepository
import app.di.AppModule
import app.polls.PollStore
import app.settings.AppSettingsRxSource
import app.settings.PrefsStore
import app.settings.RegionRepository
import app.settings.SettingsSharedSource
import com.squareup.moshi.Moshi
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB

/**
 * The app-wide singletons of the object graph, each built on first use by calling the provider
 * methods of the modules in app/di (through their Dagger factories where the tree has one), as
 * Dagger's generated component would. Parts add their repositories and use cases here as
 * `val x by lazy { Module.provideX(...) }`; nothing touches the database or the network until a
 * member that needs it is first read.
 */
open class AppGraph(val application: Application) {

    /**
     * The application context lives as long as the process, so members may keep it without holding
     * on to an activity.
     */
    val context: Context get() = application

    /**
     * The first read creates the dispatchers; later reads return that same object.
     */
    val dispatchers: Dispatchers by lazy { Dispatchers() }

    // The stores below all wrap the app's default preferences file, as the modules' providers do.
    val prefsStore: PrefsStore by lazy { app.di.LocalConfigFactory.provideLocalConfig(app.di.PreferencesModule(), application) }

    /**
     * One Moshi instance serves every store and API below that takes one, so all of them share its
     * adapters.
     */
    val moshi: Moshi by lazy { app.di.MoshiFactory.provideMoshi(AppModule()) }

    /** The app's one database (DatabaseModule.provideKetoDatabase); repositories take its DAOs. */
    val database: KetoDB by lazy { app.di.KetoDbFactory.proxyProvideKetoDb(app.di.DatabaseModule(), application) }

    /** The half-finished calculator's answers (DataModule.provideUserDataStore). */
    val calculatorCache: CalculatorCache by lazy { app.di.MoshiAdapterFactory.provideMoshiAdapter(prefsStore, moshi) }

    /**
     * Many members below take settingsSharedSource, so reading any of them first builds prefsStore
     * and then this source.
     */
    val settingsSharedSource: SettingsSharedSource by lazy { app.di.SessionManagerFactory.proxyProvideSessionManager(app.di.AppRepositoryModule(), prefsStore) }

    /**
     * Reads the application and moshi, so the first read also builds moshi.
     */
    val regionRepository: RegionRepository by lazy {
        app.di.StoreFactory.provideStore(app.di.ServiceModule(), application, moshi)
    }

    /**
     * Shares prefsStore and moshi with calculatorCache.
     */
    val pollStore: PollStore by lazy { app.di.LocalDataSourceFactory2.proxyProvideLocalDataSource(prefsStore, moshi) }

    /**
     * The module objects are created anew at each call and passed to the providers as arguments;
     * no member of the graph keeps them.
     */
    val settingsRepository: SettingsRepository by lazy { app.di.CalculatorFactory.proxyProvideCalculator(app.di.ServiceModule(), settingsSharedSource) }

    /** The settings as Rx streams (PreferencesModule.provideUserSettings). */
    val userSettings: settings.SettingsRepository by lazy { app.di.ContextHelperFactory.provideContextHelper(app.di.PreferencesModule(), application) }

    /**
     * The calculator's answers in the database (DatabaseModule.provideDietStatsDataSource), each
     * DAO under the name that module asks the database for.
     */
    val mainRepository: MainRepository by lazy { app.di.SettingsDaoFactory.proxyProvideSettingsDao(app.di.DatabaseModule(), database) }

    /** The user's data across the stores (FoodRepositoryModule.provideDietDataRepository). */
    val stateRepository: StateRepository by lazy {
        // The first read builds settingsSharedSource, mainRepository with the database,
        // calculatorCache, pollStore and regionRepository, in argument order, before the
        // repository itself.
        app.di.DatabaseServiceFactory.proxyProvideService(
            app.di.FoodRepositoryModule(), settingsSharedSource, mainRepository, calculatorCache, database, pollStore, regionRepository,
        )
    }

    /** Water goal and intake (ServiceModule), over the water DAOs and the preferences. */
    val waterRepository: WaterRepository by lazy {
        // The DAO repository is made inline and handed only to this water repository; no other
        // member of the graph reaches it.
        app.di.WaterRepositoryFactory.provideWaterRepository(
            app.di.ServiceModule(), app.di.DaoRepositoryFactory.provideDaoRepository(app.di.ServiceModule(), database, prefsStore)
        )
    }

    /** The app options (AppRepositoryModule.provideAppOptionsDao), one per reader as before: it keeps nothing in memory. */
    val appOptionsDao: app.settings2.AppOptionsDao get() = app.di.AppOptionsDaoFactory.provideAppOptionsDao(app.di.AppRepositoryModule(), application)

    /** The backend APIs (ApiModule), sent to the SIM region's host (AppRepositoryModule.provideSimRepository) or `keto.server.url`. */
    val hostInterceptor: app.remote.RegionHostInterceptor by lazy {
        // Built once, so every request that carries it goes through this one interceptor. Because
        // appOptionsDao is a getter, the notifier receives the result of its own provider call.
        app.di.ConfigFactory.provideConfig(
            app.di.ApiModule(), app.di.NotifierFactory2.proxyProvideNotifier(
                app.di.AppRepositoryModule(), appOptionsDao, regionRepository,
            ),
        )
    }
    /**
     * Both APIs share moshi and hostInterceptor, so their requests go through the same host
     * choice.
     */
    val ketoApi: app.remote.KetoApi by lazy { app.di.ApiFactory.provideApi(app.di.ApiModule(), moshi, hostInterceptor) }
    val eatenFoodApi: app.remote.EatenFoodApi by lazy { app.di.ConverterConfigFactory.provideConverterConfig(app.di.ApiModule(), moshi, hostInterceptor) }

    /**
     * Read by subscriptionStore and reviewPromptManager, which both receive this one instance.
     */
    val purchasePreferences by lazy { keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ApplicationRepositoryFactory.createRepository(application) }

    /** The home widgets' settings (PreferencesModule.provideJsonPreferenceStore). */
    val widgetSettings: app.widget2.ApiClient by lazy { app.di.ClientFactory.provideClient(app.di.PreferencesModule(), application, moshi) }
    /** The day on screen (AppRepositoryModule.provideGlobalDateRepository). */
    val dateRepository: app.data.repository.DateRepository by lazy { app.di.DispatcherFactory.proxyProvideDispatcher(app.di.AppRepositoryModule()) }

    /** Fasts and fasting plans (ServiceModule.provideFastingRepository over DataModule's history source). */
    val statsRepository: app.data.repository.StatsRepository by lazy {
        // The fasting repository is made inline over the database and is reached only through this
        // member.
        app.di.RequestRepositoryFactory.proxyProvideRequestRepository(app.di.ServiceModule(), app.di.FastingRepositoryFactory.provideFastingRepository(database))
    }

    /** Settings, reminders and the info list (PreferencesModule.provideDietManager), on the default preferences. */
    val preferencesRepository: app.store.PreferencesRepository by lazy {
        // Reads statisticsRepository, which is declared further down; the lazy builders make file
        // order irrelevant. The ApiClient and Gson passed here come from factory calls made at
        // this point, apart from the calls searchRepository makes.
        app.di.TrackerUseCaseFactory.providePreferencesRepository(
            app.di.PreferencesModule(), app.di.CacheFactory.provideCache(app.di.PreferencesModule(), application),
            app.di.FormatterFactory.provideFormatter(app.di.PreferencesModule(), application), app.di.NotifierFactory.provideNotifier(app.di.PreferencesModule(), application),
            app.di.ApiClientFactory.provideApiClient(app.di.AppModule(), application, app.di.GsonFactory.provideGson(app.di.AppModule()), moshi), app.weight.UnitsMapper,
            waterRepository, settingsSharedSource, statisticsRepository,
        )
    }
    /** The weight and goal records as Rx streams (DatabaseModule.provideDietStatsFacade). */
    val itemStore: app.activity2.ItemStore by lazy { app.di.TrackerDaoFactory.proxyProvideTrackerDao(app.di.DatabaseModule(), mainRepository) }
    /** The stored daily goals by date, for the goal use cases (one wrapper over mainRepository). */
    val dietStatsRepository: app.data.repository.DietStatsRepository by lazy { app.di.GatewayFactory.provideGateway(app.di.ServiceModule(), mainRepository) }
    /** The day goals over both diet-stats sources, shared with them (AppRepositoryModule.provideDietStatsRepository). */
    val entryDataSource: keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.EntryDataSource by lazy {
        app.di.SettingsRepositoryFactory.proxyProvideSettingsRepository(app.di.AppRepositoryModule(), itemStore, mainRepository)
    }
    /** The billing client (its stand-in answers unpaid) and the subscription offer's settings. */
    val billingRepository by lazy { app.config.BillingRepository(application) }
    /**
     * Reads widgetSettings, moshi and purchasePreferences, building each one on first use.
     */
    val subscriptionStore: app.settings.SubscriptionStore by lazy {
        app.di.StorageFactory.proxyProvideStorage(app.di.AppRepositoryModule(), application, widgetSettings, moshi, purchasePreferences)
    }
    /** The activities and their templates in the database, under the exercise source and the exercise saves. */
    val activityRepository: app.activity2.ActivityRepository by lazy {
        // Takes two of the database's DAOs and the database itself; exerciseSource and
        // exerciseRepository both wrap this one instance.
        app.activity2.ActivityRepository(database.activityDao(), database.activityTemplateDao(), database)
    }
    /** The user's exercises and the activity templates (AppRepositoryModule.provideActivityRepository). */
    val exerciseSource: app.data.repository.ExerciseSource by lazy {
        // The ActivityRepositoryImpl wrapper is made here and is reached only through this source.
        app.data.repository.ExerciseSource.ExerciseSourceImpl(
            app.di.ContextAuxFactory.provideContextAux(app.di.PreferencesModule(), application),
            app.activity2.ActivityRepositoryImpl(activityRepository),
        )
    }
    /** The activity tracker's daily calories (AppRepositoryModule.provideTrackerActivityRepository). */
    val trackerActivityRepository: keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ActivityRepository by lazy {
        app.di.LegacyMealRepositoryFactory.provideLegacyMealRepository(app.di.AppRepositoryModule(), database)
    }
    /** Saving picked and custom exercises (ExerciseRepository over the activities' ProfileStore). */
    val exerciseRepository: app.exercises.ExerciseRepository by lazy {
        app.exercises.ExerciseRepository.ExerciseRepositoryImpl(activityRepository)
    }
    /** The food diary's entries and their nutrients by day (DataModule.provideConsumedDatasource, FoodRepositoryModule). */
    val consumedItemRepository: keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ConsumedItemRepository by lazy {
        // Reads consumptionRepository, which is declared below; this first read builds it.
        app.di.ConsumedItemRepositoryFactory.provideConsumedItemRepository(
            app.di.FoodRepositoryModule(),
            consumptionRepository,
            database,
        )
    }
    /** The tips: the backend's list merged with the user's reading state in the database (ServiceModule.provideTipsRepository). */
    val tipsRepository: app.data.repository.DietRepository by lazy {
        // The remote source wraps ketoApi, so its requests pass through hostInterceptor.
        app.di.HistoryUseCaseFactory.provideHistoryUseCase(
            app.di.ServiceModule(), app.di.SourceFactory.provideSource(ketoApi), app.di.DietDaoFactory.provideDietDao(database),
        )
    }
    /** A tip's pages and poll answers, from the backend and the database (ServiceModule.provideSyncRepository). */
    val tipPagesRepository: app.data.repository.SyncRepository by lazy {
        // Same pairing as tipsRepository: a client over ketoApi and a DAO from the database.
        app.di.UseCaseFactory.provideUseCase(
            app.di.ServiceModule(), app.di.ApiClientFactory2.proxyProvideApiClient(ketoApi), app.di.ProfileDaoFactory.proxyProvideProfileDao(database),
        )
    }
    /** Food search, suggestions and barcodes on the backend, merged with the foods stored here (the selector's search repository). */
    val searchRepository: app.data.repository.SearchRepository by lazy {
        // Calls the ApiClient and Gson factories itself here, besides taking the profile source
        // over ketoApi and a repository over the database.
        app.di.OrchestratorFactory.provideOrchestrator(
            app.di.ServiceModule(), app.di.ApiClientFactory.provideApiClient(app.di.AppModule(), context, app.di.GsonFactory.provideGson(app.di.AppModule()), moshi), regionRepository,
            app.di.ProfileSourceFactory.provideProfile(app.di.ServiceModule(), ketoApi),
            app.di.RepositoryFactory.proxyProvideRepository(app.di.ServiceModule(), database),
        )
    }
    /**
     * Needs only the database.
     */
    val searchHistoryRepository: app.data.repository.SearchHistoryRepository by lazy { app.di.RecipeUseCaseFactory.provideRecipeUseCase(app.di.ServiceModule(), database) }
    /** The day's food by meal over the consumed-food DAOs (the consumed datasource of DataModule). */
    val consumptionRepository: app.activity2.ConsumptionRepository by lazy {
        // Read by consumedItemRepository, diaryRepository, consumptionRepository2 and
        // dietSyncRepository, which all share this instance.
        app.di.ConsumptionRepositoryFactory.provideConsumptionRepository(database)
    }
    /** The meal that food is added to, shared by the main screen's add button and the food search (the ration creator repository). */
    val breakdownRepository: keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.BreakdownRepository by lazy {
        app.di.LegacyGoalRepositoryFactory.provideLegacyGoalRepository(
            app.di.ServiceModule(), app.di.RepositoryFactory.proxyProvideRepository(app.di.ServiceModule(), database),
        )
    }
    /** The selected day's nutrition against its goals (AppRepositoryModule.provideDietTrackerRepository). */
    val diaryRepository: keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.DiaryRepository by lazy {
        // The widest member. Its first read builds entryDataSource, the exercise and activity
        // sources, breakdownRepository, consumptionRepository, dateRepository and
        // preferencesRepository. preferencesRepository in turn builds statisticsRepository,
        // itemStore and waterRepository.
        app.di.LegacyRepositoryFactory.proxyProvideLegacyRepository(
            app.di.AppRepositoryModule(), app.di.CacheFactory.provideCache(app.di.PreferencesModule(), application), entryDataSource, settingsSharedSource,
            exerciseSource, trackerActivityRepository, breakdownRepository, consumptionRepository, dateRepository, preferencesRepository,
        )
    }
    /** Weight statistics by day and week over the item store (AppRepositoryModule.provideRxDietRepository). */
    val statisticsRepository: keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.StatisticsRepository by lazy {
        // The Rx wrapper over settingsSharedSource is made once, together with this repository.
        app.di.LegacyFoodRepositoryFactory.provideLegacyFoodRepository(app.di.AppRepositoryModule(), itemStore, AppSettingsRxSource(settingsSharedSource))
    }
    /** The app-wide event bus that screens publish results on and listen to (the activity search listens). */
    val eventBusHolder: app.event.DefaultBusHolder by lazy { app.di.ReaderProxyFactory.proxyProvideReader(app.di.ReaderModule()) }
    /** The food and recipe versions and their index (DataModule.provideEatableDatasource), shared by the food and recipe stores. */
    val eatableDatasource: app.activity2.SyncRepository by lazy { app.di.SyncRepositoryFactory.provideSyncRepository(database) }
    /**
     * Shared by consumptionRepository2, dietSyncRepository, mealLogRepository and foodRepository.
     */
    val foodDatasource: app.activity2.FoodRepository by lazy { app.di.RoomDaoFactory.proxyProvideDao(database) }
    /** Logging foods to the diary with the food saved alongside (RepositoryModule.provideConsumedRepository). */
    val consumptionRepository2: app.data.repository.ConsumptionRepository2 by lazy {
        app.di.MealUseCaseFactory.provideMealUseCase(app.di.RepositoryModule(), consumptionRepository, foodDatasource, eatableDatasource, database)
    }
    /** The recipes, their likes and groups in the database (DataModule.provideRecipeDatasource). */
    val recipeDatasource: app.activity2.RecipeRepository by lazy { app.di.QueryDaoFactory.proxyProvideQueryDao(database, prefsStore) }
    /** Recipes in the database and on the backend, and logging them (RepositoryModule.provideRecipeRepository). */
    val dietSyncRepository: app.data.repository.DietSyncRepository by lazy {
        // Reads recipeDatasource, the eatable and food datasources, the database, and the settings
        // and region sources. It also makes an app store, a context DAO and a local data source
        // inline.
        app.di.MainUseCaseFactory.provideDietSyncRepository(
            app.di.RepositoryModule(), consumptionRepository, recipeDatasource,
            app.di.AppStoreFactory.proxyProvideAppStore(ketoApi, application),
            app.di.ContextDaoBFactory.proxyProvideContextDaoB(application), eatableDatasource, foodDatasource, database, settingsSharedSource, regionRepository,
            app.di.LocalDataSourceFactory.provideLocalDataSource(prefsStore, moshi),
        )
    }
    /** Favourites and the food history over the consumable index (DataModule.provideConsumableDatasource). */
    val consumableDatasource: app.activity2.ConsumableDatasource by lazy {
        // Shared by favoritesRepository, mealLogRepository and the composite repository inside
        // foodRepository.
        app.di.ConsumableDatasourceFactory.provideConsumableDatasource(database)
    }
    val favoritesRepository: app.data.repository.ConsumptionRepository by lazy {
        app.di.ItemRepositoryFactory.proxyProvideItemRepository(app.di.AppRepositoryModule(), consumableDatasource, settingsSharedSource, eatableDatasource)
    }
    /** Saving an edited logged recipe as a new meal version (MealLogRepositoryFactory). */
    val mealLogRepository: keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.MealLogRepository by lazy {
        app.di.MealLogRepositoryFactory.provideMealLogRepository(app.di.FoodRepositoryModule(), recipeDatasource, consumableDatasource, foodDatasource, database)
    }
    /** Custom foods by name and the quick food's serving units (FoodRepositoryModule.provideFoodRepository). */
    val foodRepository: app.data.repository.FoodRepository by lazy {
        // foodDatasource goes in twice, once inside the composite repository and once on its own.
        app.di.FoodRepositoryFactory.provideFoodRepository(
            app.di.FoodRepositoryModule(), recipeDatasource, app.di.AppStoreFactory.proxyProvideAppStore(ketoApi, application), regionRepository,
            app.di.CompositeRepositoryFactory.provideCompositeRepository(consumableDatasource, recipeDatasource, foodDatasource), settingsSharedSource,
            app.di.ContextDaoBFactory.proxyProvideContextDaoB(application), foodDatasource, database,
        )
    }
    /** Sends logged foods to the backend's tracking (TrackConsumedRemoteUseCase's repository). */
    val trackingRepository: app.data.repository.TrackingRepository by lazy {
        // Sends through eatenFoodApi, so it uses the same host choice as the other APIs.
        app.di.ExporterFactory.proxyProvideExporter(app.di.ServiceModule(), app.di.SyncFactory.provideSync(eatenFoodApi))
    }
    /** The review prompt's settings (AppRepositoryModule.provideSubscriptionManager): one for the remote config sync, the home cards and the food selector's saves. */
    val reviewPromptManager: app.settings.ReviewPrompt by lazy {
        // Shares purchasePreferences with subscriptionStore, and widgetSettings with
        // subscriptionStore as well.
        app.di.ReviewPromptFactory.provideReviewPrompt(app.di.AppRepositoryModule(), application, purchasePreferences, widgetSettings)
    }
}
