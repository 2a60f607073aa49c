/*
 * Binds a second layer of repositories, mostly thin wrappers that pass one or two datasources into
 * an Impl nested in the returned interface. Every provider is unscoped, so sharing comes only from
 * what they wrap, such as the KetoDB and MainRepository singletons. Within the file,
 * LocalConsumableSource and SearchDatasource feed provideSearchRepository, and StatsSource feeds
 * provideWaterRepository. The RegionRepository built here is consumed by AppRepositoryModule,
 * FoodRepositoryModule and, through FaqSource, NetworkLocationModule.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.activity2.ConsumableDatasource
import app.activity2.DiaryDatasource
import app.activity2.FastingRepository
import app.activity2.LocalConsumableSource
import app.activity2.MainRepository
import app.activity2.PageRepository
import app.activity2.StatsSource
import app.activity2.WaterRepositoryImpl as StatsSourceImpl
import app.activity2.WellnessRepository as WellnessRepository2
import app.data.repository.ConsumableRepository
import app.data.repository.DietRepository
import app.data.repository.DietStatsRepository
import app.data.repository.SearchHistoryRepository
import app.data.repository.SearchHistoryRepository2
import app.data.repository.SearchRepository
import app.data.repository.SettingsRepository
import app.data.repository.StatsRepository
import app.data.repository.SyncRepository
import app.data.repository.TrackingRepository
import app.data.repository.TranslationFlowProvider
import app.data.repository.WaterRepository
import app.data.repository.WellnessRepository
import app.faq.FaqRepository
import settings.PrefsEditor
import app.repository.FoodRepository as SearchDatasource
import app.repository.TipRepository
import app.repository.TipRepository2
import app.repository.TrackerRepository
import app.remote.KetoApi
import app.settings.PrefsStore
import app.settings.RegionRepository
import app.settings.SettingsSharedSource
import translation.TranslationStore
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.BreakdownRepository

@Module
class ServiceModule {

    /**
     * Wraps the SettingsSharedSource from AppRepositoryModule.provideAppSettings.
     */
    @Provides
    fun provideAppSettingsRepository(
        appSettingsSharedSource: SettingsSharedSource
    ): SettingsRepository {
        return SettingsRepository.SettingsRepositoryImpl(appSettingsSharedSource)
    }

    @Provides
    fun provideFastingRepository(
        fastingDatasource: FastingRepository
    ): StatsRepository {
        return StatsRepository.StatsRepositoryImpl(fastingDatasource)
    }


    @Provides
    fun provideConsumableStateRepository(
        consumableDatasource: ConsumableDatasource,
        appSettingsSharedSource: SettingsSharedSource
    ): ConsumableRepository {
        return ConsumableRepository.ConsumableRepositoryImpl(
            consumableDatasource, appSettingsSharedSource
        )
    }


    @Provides
    fun provideTrackingRepository(
        trackingDatasource: TrackerRepository
    ): TrackingRepository {
        return TrackingRepository.TrackingRepositoryImpl(trackingDatasource)
    }

    /**
     * Reads through the database's localConsumableDao. provideSearchRepository receives a fresh
     * instance of it.
     */
    @Provides
    fun provideLocalConsumablesDataSource(
        ketoDatabase: KetoDB
    ): LocalConsumableSource {
        return LocalConsumableSource.LocalConsumableSourceImpl(ketoDatabase.localConsumableDao())
    }


    @Provides
    fun provideDietRepository(
        dietStatsDS: MainRepository
    ): DietStatsRepository {
        return DietStatsRepository.DietStatsRepositoryImpl(
            dietStatsDS
        )
    }

    /**
     * The TipRepository here is app.repository's. provideTipsRepository uses TipRepository2
     * instead.
     */
    @Provides
    fun providePageRepository(
        pageDatasourceAPI: TipRepository,
        pageDatasourceDB: PageRepository
    ): SyncRepository {

        return SyncRepository.SyncRepositoryImpl(
            pageDatasourceAPI,
            pageDatasourceDB
        )
    }


    /**
     * A new InMemoryBreakdownRepository is created on every injection, so DiaryRepositoryImpl and
     * any other consumer each hold a separate instance.
     */
    @Provides
    fun provideRationCreatorRepository(
        localConsumablesDS: LocalConsumableSource
    ): BreakdownRepository {
        return BreakdownRepository.InMemoryBreakdownRepository()
    }

    /**
     * Editor and store wrap the same default preferences object. The constructor takes Moshi
     * first. Each consumer gets its own RegionRepository over that one preferences file.
     */
    @Provides
    fun provideSharedSettingsStore(
        context: Context,
        moshi: Moshi
    ): RegionRepository {
        val prefs: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

        val prefsEditor = PrefsEditor(prefs)
        val prefsStore = PrefsStore(prefs)

        return RegionRepository.RegionRepositoryImpl(
            moshi,
            prefsEditor,
            prefsStore
        )
    }

    /**
     * SearchHistoryRepository2 implements SearchHistoryRepository over searchHistoryDao.
     */
    @Provides
    fun provideSearchHistoryRepository(
        ketoDatabase: KetoDB
    ): SearchHistoryRepository {
        return SearchHistoryRepository2(ketoDatabase.searchHistoryDao())
    }

    /**
     * SearchDatasource is the alias for app.repository.FoodRepository, built over the injected
     * KetoApi.
     */
    @Provides
    fun provideSearchDatasource(
        API: KetoApi
    ): SearchDatasource {
        return SearchDatasource.FoodRepositoryImpl(API)
    }

    /**
     * The constructor order is the FaqRepository, the region store, the KetoApi-backed
     * SearchDatasource and the local consumables source.
     */
    @Provides
    fun provideSearchRepository(
        assetsManager: FaqRepository,
        regionSharedSource: RegionRepository,
        searchDatasource: SearchDatasource,
        localConsumablesDS: LocalConsumableSource
    ): SearchRepository {
        return SearchRepository.SearchRepositoryImpl(
            assetsManager,
            regionSharedSource,
            searchDatasource,
            localConsumablesDS
        )
    }


    /**
     * Receives the same TranslationStore binding that provideActivityRepository takes.
     */
    @Provides
    fun provideTranslationsRepository(
        translationsProvider: TranslationStore
    ): TranslationFlowProvider {
        return TranslationFlowProvider.TranslationSubscriptionFlow(translationsProvider)
    }

    @Provides
    fun provideTipsRepository(
        tipsRemoteDS: TipRepository2,
        tipsLocalDS: DiaryDatasource,
    ): DietRepository {
        return DietRepository.DietRepositoryImpl(tipsRemoteDS, tipsLocalDS)
    }

    /**
     * StatsSourceImpl is the alias for app.activity2.WaterRepositoryImpl, built from the
     * water-intake and water-goal DAOs plus a PrefsStore.
     */
    @Provides
    fun provideWaterDataSource(
        ketoDB: KetoDB,
        prefsHelper: PrefsStore
    ): StatsSource {
        return StatsSourceImpl(
            ketoDB.waterIntakeDao(),
            ketoDB.waterGoalDao(),
            prefsHelper
        )
    }

    @Provides
    fun provideWaterRepository(
        waterDS: StatsSource
    ): WaterRepository {
        return WaterRepository.WaterRepositoryImpl(waterDS)
    }

    /**
     * WellnessRepository2 is the alias for app.activity2.WellnessRepository, wrapped into the
     * app.data.repository implementation.
     */
    @Provides
    public fun provideWellnessRepository(
        wellnessDatasource: WellnessRepository2
    ): WellnessRepository {
        return WellnessRepository.WellnessRepositoryImpl(wellnessDatasource)
    }
}
