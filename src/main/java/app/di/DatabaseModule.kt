/*
 * Provides the KetoDB and two singletons over it. MainRepository receives fourteen DAOs plus the
 * database itself, and ItemStore wraps that MainRepository. The other modules build many of their
 * repositories on these bindings.
 */
package app.di

import android.content.Context
import app.activity2.DietStatsDataSourceImpl
import app.activity2.ItemStore
import app.activity2.DietStatsRepositoryImpl as ItemStoreImpl
import app.activity2.MainRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.KetoDB

@Module
class DatabaseModule {
    @Provides
    @Singleton
    fun provideKetoDatabase(context: Context): KetoDB = KetoDB.getInstance(context)

    @Provides
    @Singleton
    fun provideDietStatsDataSource(
        ketoDB: KetoDB,
    ): MainRepository {
        val timeTracker = ketoDB.timeTrackerDao()
        val activityTrackerDao = ketoDB.activityTrackerDao()
        val breakdownDao = ketoDB.breakdownDao()
        val historyDataDao = ketoDB.historyDataDao()
        val dietTemplateDao = ketoDB.dietTemplateDao()
        val tipDao = ketoDB.tipDao()
        val goalDao = ketoDB.goalDao()
        val consumedItemDao = ketoDB.consumedItemDao()
        val waterDao = ketoDB.waterDao()
        val consolidatedDao = ketoDB.consolidatedDao()
        val itemDao = ketoDB.itemDao()
        val onboardingFlowDao = ketoDB.onboardingFlowDao()
        val quickFoodDao = ketoDB.quickFoodDao()
        val dietTrackerSummaryDao = ketoDB.dietTrackerSummaryDao()

        // Arguments are positional and must match DietStatsDataSourceImpl's constructor order. The
        // database itself sits between waterDao and consolidatedDao.
        return DietStatsDataSourceImpl(
            timeTracker,
            activityTrackerDao,
            breakdownDao,
            historyDataDao,
            dietTemplateDao,
            tipDao,
            goalDao,
            consumedItemDao,
            waterDao,
            ketoDB,
            consolidatedDao,
            itemDao,
            onboardingFlowDao,
            quickFoodDao,
            dietTrackerSummaryDao
        )
    }

    /**
     * ItemStoreImpl is the alias for app.activity2.DietStatsRepositoryImpl, wrapping the single
     * MainRepository above.
     */
    @Provides
    @Singleton
    fun provideDietStatsFacade(dietStatsDSImpl: MainRepository): ItemStore =
        ItemStoreImpl(dietStatsDSImpl)
}
