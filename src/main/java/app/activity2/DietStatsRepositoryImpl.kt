package app.activity2

import app.entity.CurrentWeightEntity
import app.entity.DailyGoalsEntity
import app.model2.DbDay
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx3.asObservable
import kotlinx.coroutines.rx3.rxCompletable

/**
 * This adapts the coroutine-based MainRepository to RxJava 3. Each observe method turns a Flow
 * into an Observable, and each write becomes a Completable.
 */
class DietStatsRepositoryImpl(private val dietStatsDS: MainRepository) : ItemStore {

    /**
     * asObservable collects the Flow only while a subscriber is attached, and disposing the
     * subscription cancels the collection.
     */
    override fun observeItem(atDate: DbDay) = dietStatsDS.observeFoods(atDate).filterNotNull().asObservable()

    override fun observeAll() = dietStatsDS.observeRecent().asObservable()

    override fun observeCount() = dietStatsDS.observeFavorites().asObservable()

    override fun observeRange(fromDate: DbDay, toDate: DbDay) = dietStatsDS.observeBetween(fromDate, toDate).asObservable()

    override fun observeLatest() = dietStatsDS.observeAllWeights().asObservable()

    override fun observeByDate(atDate: DbDay) = dietStatsDS.observeDay(atDate).asObservable()

    override fun observeByTag(atDate: DbDay) = dietStatsDS.observeWeek(atDate).asObservable()

    override fun observeByCategory(atDate: DbDay) = dietStatsDS.observeMonth(atDate).asObservable()

    override fun observeByName(atDate: DbDay) = dietStatsDS.observeYear(atDate).asObservable()

    /**
     * rxCompletable runs the suspend call on every subscription, not when this method is called.
     * An exception from the DAO arrives as onError.
     */
    override fun saveItem(goalsEntity: DailyGoalsEntity): Completable = rxCompletable { dietStatsDS.saveDiary(goalsEntity) }

    override fun deleteItem(currentWeightEntity: CurrentWeightEntity): Completable = rxCompletable { dietStatsDS.deleteEntry(currentWeightEntity) }
}
