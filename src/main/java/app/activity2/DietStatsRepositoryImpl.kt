package app.activity2

import app.entity.CurrentWeightEntity
import app.entity.DailyGoalsEntity
import app.model2.DbDay
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx3.asFlowable
import kotlinx.coroutines.rx3.rxCompletable

/**
 * This adapts the coroutine-based MainRepository to RxJava 3. Each observe method turns a Flow
 * into a Flowable, and each write becomes a Completable.
 */
class DietStatsRepositoryImpl(private val dietStatsDS: MainRepository) : ItemStore {

    /**
     * asFlowable collects the Flow only while a subscriber is attached, and disposing the
     * subscription cancels the collection. A day without a row emits nothing (Rx streams carry no null).
     */
    override fun observeItem(atDate: DbDay) = dietStatsDS.observeFoods(atDate).filterNotNull().asFlowable()

    override fun observeAll() = dietStatsDS.observeRecent().asFlowable()

    override fun observeCount() = dietStatsDS.observeFavorites().asFlowable()

    override fun observeRange(fromDate: DbDay, toDate: DbDay) = dietStatsDS.observeBetween(fromDate, toDate).asFlowable()

    override fun observeLatest() = dietStatsDS.observeAllWeights().asFlowable()

    override fun observeByDate(atDate: DbDay) = dietStatsDS.observeDay(atDate).filterNotNull().asFlowable()

    override fun observeByTag(atDate: DbDay) = dietStatsDS.observeWeek(atDate).filterNotNull().asFlowable()

    override fun observeByCategory(atDate: DbDay) = dietStatsDS.observeMonth(atDate).filterNotNull().asFlowable()

    override fun observeByName(atDate: DbDay) = dietStatsDS.observeYear(atDate).filterNotNull().asFlowable()

    /**
     * rxCompletable runs the suspend call on every subscription, not when this method is called.
     * An exception from the DAO arrives as onError.
     */
    override fun saveItem(goalsEntity: DailyGoalsEntity): Completable = rxCompletable { dietStatsDS.saveDiary(goalsEntity) }

    override fun deleteItem(currentWeightEntity: CurrentWeightEntity): Completable = rxCompletable { dietStatsDS.deleteEntry(currentWeightEntity) }
}
