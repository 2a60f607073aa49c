/*
 * Dagger bindings that turn KetoDB DAOs, default SharedPreferences wrappers and lower-level
 * datasources into the repository interfaces the app injects. Most providers are unscoped, so each
 * injection point gets a new object. Only DateRepository and EntryDataSource are @Singleton and
 * shared within the component. Providers here feed one another: ExerciseSource,
 * SettingsSharedSource, EntryDataSource and DateRepository go into provideDietTrackerRepository,
 * and SubscriptionStore and ReviewPrompt go into provideFirebaseRepository. Import aliases rename
 * several app.activity2 and legacy types, so a parameter's type name may differ from the class it
 * refers to.
 */
package app.di

import android.content.Context
import android.preference.PreferenceManager
import app.activity2.ActivityRepository
import app.activity2.ActivityRepositoryImpl
import app.activity2.ConsumableDatasource
import app.activity2.ConsumptionRepository as ConsumedDatasource
import app.activity2.SyncRepository as EatableDatasource
import app.activity2.ItemStore
import app.activity2.MainRepository
import app.config.FirebaseConfigSource
import app.data.repository.ConsumptionRepository
import app.data.repository.DateRepository
import app.data.repository.ExerciseSource
import app.data.repository.RemoteConfigSyncImpl
import app.exercises.ExerciseRepository
import app.faq.FaqSource
import app.faq.RegionStore
import app.settings2.AppOptionsDao
import app.store.PreferencesRepository
import settings.PrefsEditor
import app.settings.AppSettings
import app.settings.PurchaseSettings
import app.settings.RegionRepository
import app.settings.ReviewPrompt
import app.settings.SettingsSharedSource
import app.settings.SharedPrefsAppSettings
import app.settings.SubscriptionStore
import app.support.SupportInfoProvider
import app.goal.Cache
import translation.TranslationStore
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.BreakdownRepository
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.DiaryRepository
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.DiaryRepositoryImpl
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.DietGoalsRepositoryImpl
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.EntryDataSource
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.PurchasePreferences
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.StatisticsRepository
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.DietStatsRepositoryImpl as StatisticsRepositoryImpl
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.SuspendTask
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.ActivityRepository as TrackerActivityRepository

@Module
class AppRepositoryModule {

    /**
     * Wraps the activity and activity-template DAOs in an ActivityRepository, adapts that through
     * ActivityRepositoryImpl, and pairs it with the TranslationStore. provideDietStatsStore
     * repeats the first steps, so the two bindings hold separate ActivityRepository objects over
     * one database.
     */
    @Provides
    fun provideActivityRepository(
        translationStore: TranslationStore,
        ketoDatabase: KetoDB

    ): ExerciseSource {

        val timeTracker = ketoDatabase.activityDao()
        val templateRepository = ketoDatabase.activityTemplateDao()
        val activityRepo = ActivityRepository(timeTracker, templateRepository, ketoDatabase)
        val exerciseRepository = ActivityRepositoryImpl(activityRepo)

        return ExerciseSource.ExerciseSourceImpl(
            translationStore, exerciseRepository
        )
    }

    @Provides
    fun provideBillingRepository(
        purchaseRepository: PurchasePreferences,
        context: Context,
        sharedSettings: RegionRepository
    ): SupportInfoProvider {
        return SupportInfoProvider.SupportInfoProviderImpl(purchaseRepository, context, sharedSettings)
    }

    /**
     * Wraps the same default SharedPreferences file that provideSubscriptionManager,
     * provideSubscriptionsSettings and ServiceModule.provideSharedSettingsStore wrap, so all of
     * them work on one set of stored values.
     */
    @Provides
    fun providePreferencesStore(context: Context): AppOptionsDao {
        val sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

        return AppOptionsDao(PrefsEditor(sharedPreferences))
    }

    /**
     * Supplies the ReviewPrompt that provideFirebaseRepository receives. It is built as a
     * ReviewPromptManager over an editor and a store that share one SharedPreferences object.
     */
    @Provides
    fun provideSubscriptionManager(
        context: Context, purchaseRepository: PurchasePreferences,
        feedRepository: app.widget2.ApiClient
    ): app.settings.ReviewPrompt {

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        val prefsEditor = PrefsEditor(sharedPreferences)
        val prefsStore = app.settings.PrefsStore(sharedPreferences)

        return app.settings.ReviewPromptManager(
            prefsEditor,
            prefsStore,
            purchaseRepository,
            feedRepository
        )
    }

    /**
     * Dagger matches these parameters by type, so their order is free. The constructor call below
     * is positional and follows DiaryRepositoryImpl's own order, with preferencesRepository second
     * and appSettingsSharedSource last. TrackerActivityRepository is the legacy
     * ActivityRepository, not the app.activity2 one built above.
     */
    @Provides
    fun provideDietTrackerRepository(
        dietTemplateProvider: Cache,
        goalsRepository: EntryDataSource,
        appSettingsSharedSource: SettingsSharedSource,
        activityRepository: ExerciseSource,
        trackerActivityRepository: TrackerActivityRepository,
        rationCreatorRepository: BreakdownRepository,
        consumedDatasource: ConsumedDatasource,
        globalDateRepository: DateRepository,
        preferencesRepository: PreferencesRepository
    ): DiaryRepository {
        return DiaryRepositoryImpl(
            dietTemplateProvider,
            preferencesRepository,
            goalsRepository,
            activityRepository,
            consumedDatasource,
            trackerActivityRepository,
            rationCreatorRepository,
            globalDateRepository,
            appSettingsSharedSource
        )
    }

    /**
     * The return type is app.data.repository's ConsumptionRepository. EatableDatasource is the
     * alias for app.activity2.SyncRepository.
     */
    @Provides
    fun provideConsumableRepository(
        consumableDatasource: ConsumableDatasource,
        appSettingsSharedSource: SettingsSharedSource,
        eatableDatasource: EatableDatasource
    ): ConsumptionRepository {

        return ConsumptionRepository.ConsumptionRepositoryImpl(
            consumableDatasource,
            appSettingsSharedSource,
            eatableDatasource
        )
    }


    /**
     * RemoteConfigSyncImpl receives fresh, unscoped instances of the app-settings, subscription
     * and review-prompt stores from this module and of RegionRepository from ServiceModule. It
     * does not share those instances with other injectees.
     */
    @Provides
    fun provideFirebaseRepository(
        firebaseDS: FirebaseConfigSource,
        appSettingsSharedSource: SettingsSharedSource,
        subscriptionsSharedSource: SubscriptionStore,
        reviewSharedSource: ReviewPrompt,
        regionSharedSource: RegionRepository
    ): SuspendTask {
        return RemoteConfigSyncImpl(
            firebaseDS,
            appSettingsSharedSource,
            subscriptionsSharedSource,
            reviewSharedSource,
            regionSharedSource
        )
    }

    /**
     * Returns ExerciseRepositoryImpl straight over the ActivityRepository, with neither the
     * ActivityRepositoryImpl adapter nor the TranslationStore used by provideActivityRepository.
     */
    @Provides
    fun provideDietStatsStore(
        ketoDatabase: KetoDB
    ): ExerciseRepository {

        val timeTracker = ketoDatabase.activityDao()
        val templateRepository = ketoDatabase.activityTemplateDao()
        val activityRepo = ActivityRepository(timeTracker, templateRepository, ketoDatabase)
        return ExerciseRepository.ExerciseRepositoryImpl(activityRepo)
    }

    /**
     * One DateRepositoryImpl per component, so DiaryRepositoryImpl and every other consumer read
     * the same instance.
     */
    @Provides
    @Singleton
    fun provideGlobalDateRepository(): DateRepository {
        return DateRepository.DateRepositoryImpl()
    }

    /**
     * A single DietGoalsRepositoryImpl over the singleton ItemStore and MainRepository from
     * DatabaseModule. It reaches provideDietTrackerRepository as goalsRepository.
     */
    @Provides
    @Singleton
    fun provideDietStatsRepository(
        rxDietStatsDS: ItemStore,
        dietStatsDS: MainRepository
    ): EntryDataSource {
        return DietGoalsRepositoryImpl(rxDietStatsDS, dietStatsDS)
    }

    @Provides
    fun provideAppSettings(
        prefsHelper: app.settings.PrefsStore
    ): SettingsSharedSource {
        return SharedPrefsAppSettings(prefsHelper)
    }

    /**
     * FaqSource is a RegionStore over the AppOptionsDao above. NetworkLocationModule's
     * SettingsSource takes it as simRepository.
     */
    @Provides
    fun provideSimRepository(
        appOptions: AppOptionsDao,
        regionSharedSource: app.settings.RegionRepository,
    ): FaqSource {
        return RegionStore(appOptions, regionSharedSource)
    }

    /**
     * The PurchaseSettings constructor takes the editor first and the store third.
     */
    @Provides
    fun provideSubscriptionsSettings(
        context: Context,
        feedRepository: app.widget2.ApiClient,
        moshi: Moshi,
        purchaseRepository: PurchasePreferences,
    ): SubscriptionStore {

        val sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

        val prefsEditor = PrefsEditor(sharedPreferences)
        val prefsStore = app.settings.PrefsStore(sharedPreferences)

        return PurchaseSettings(prefsEditor, feedRepository, prefsStore, moshi, purchaseRepository)
    }

    /**
     * Uses only trackerActivityDao, unlike the app.activity2 ActivityRepository built from
     * activityDao and activityTemplateDao.
     */
    @Provides
    fun provideTrackerActivityRepository(
        ketoDatabase: KetoDB
    ): TrackerActivityRepository {
        return TrackerActivityRepository.ActivityRepositoryImpl(ketoDatabase.trackerActivityDao())
    }

    /**
     * StatisticsRepositoryImpl is the alias for the legacy DietStatsRepositoryImpl. It reads
     * settings through AppSettings, not through the SettingsSharedSource used elsewhere here.
     */
    @Provides
    fun provideRxDietRepository(
        rxDietStatsDS: ItemStore,
        rxAppSettingsSharedSource: AppSettings
    ): StatisticsRepository {
        return StatisticsRepositoryImpl(rxDietStatsDS, rxAppSettingsSharedSource)
    }
}
