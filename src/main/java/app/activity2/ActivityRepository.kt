/*
 * Combines activity records with activity templates read through two DAOs. It exposes them as
 * Flows and writes them back, partly inside a Room transaction. The two template-listing methods
 * share one pipeline: usage stats keyed by description are paired with each template, sorted, and
 * then unwrapped. The pipelines differ only in the primary sort key, with shared tie-breaking
 * comparators.
 */
package app.activity2

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import app.base.BaseRepository
import app.database.dao.CategoryDao
import app.database.dao.NotEatQuery
import app.entity.ActivityEntity
import app.entity.ActivityTemplateEntity
import app.model2.DbDay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

class ActivityRepository(
    private val activityDao: NotEatQuery,
    private val templateDao: CategoryDao,
    database: RoomDatabase,
) : BaseRepository(database), ProfileStore {


    override fun observeProfile(countryCode: String): Flow<List<ActivityTemplateEntity>> {
        // Ties: custom templates first, then by description
        val comparatorByDuration = compareByDuration()
            .thenComparator { a, b -> flagComparator.compare(b, a) }
            .thenComparator { a, b -> nameComparator.compare(a, b) }
        // Each new stats list restarts the template query through transformLatest, so the output
        // always reflects the latest usages. When descriptions repeat, associateBy keeps the last
        // entry.
        return activityDao.observeByRace()
            .map { usages ->
                usages.associateBy { it.description }
            }.transformLatest { map ->
                emitAll(
                    templateDao.observeByCategory(countryCode)
                        .map { templates ->
                            templates
                                .map { template -> template to map[template.description] }

                                .sortedWith(comparatorByDuration)
                                .map { it.first }
                        }
                )
            }

    }

    /**
     * Initialized at construction, so these are ready before any observe call builds a comparator
     * from them.
     */
    private val nameComparator = compareByName()

    private val flagComparator = compareByFlag()

    private fun compareByFlag() =
        compareBy<Pair<ActivityTemplateEntity, ActivityTemplateEntity.Stats?>> { it.first.isCustom }

    private fun compareByName() =
        compareBy<Pair<ActivityTemplateEntity, ActivityTemplateEntity.Stats?>> { it.first.description }

    /**
     * Templates without stats count as 0L and sort last. For example, last-use times 200, 100 and
     * none order as 200, 100, none.
     */
    private fun compareByDuration() =
        compareByDescending<Pair<ActivityTemplateEntity, ActivityTemplateEntity.Stats?>> {
            it.second?.lastUsage?.dateTime ?: 0L
        }


    /**
     * This and the next two overrides only delegate to DAO queries.
     */
    override fun observeUsers(date: DbDay) = activityDao.observeByDate(date)

    override fun observeMatches(dateFrom: DbDay, dateTo: DbDay) =
        activityDao.observeRange(dateFrom, dateTo)


    override fun observePair(
        text: String,
        langCode: String
    ) = templateDao.observeBetween(text, langCode)

    override fun observeByKey(countryCode: String): Flow<List<ActivityTemplateEntity>> {
        // Ties: custom templates first, then by description
        val comparatorByCount = compareByCount()
            .thenComparator { a, b -> flagComparator.compare(b, a) }
            .thenComparator { a, b -> nameComparator.compare(a, b) }

        return activityDao.observeByRace()
            .map { it.associateBy { entity -> entity.description } }
            .transformLatest { map ->
                emitAll(
                    templateDao
                        .observeByCategory(countryCode)
                        .map { templates ->
                            templates.map { template -> template to map[template.description] }
                                .sortedWith(comparatorByCount)
                                .map { it.first }
                        }
                )
            }
    }

    /**
     * A missing stats entry counts as 0, so it ties with a template used zero times. For example,
     * counts 5, none and 2 sort as 5, 2, none.
     */
    private fun compareByCount() =
        compareByDescending<Pair<ActivityTemplateEntity, ActivityTemplateEntity.Stats?>> {
            it.second?.usageCount ?: 0
        }

    override suspend fun saveAll(list: List<ActivityEntity>) {
        // Saving writes the rows; it called deleteAll, so the exercises picked to log were dropped.
        activityDao.upsertAll(list)
    }


    override suspend fun updateProfile(
        category: ActivityTemplateEntity,
        record: ActivityEntity
    ) {
        // The template update and the activity upsert commit together. The cast throws if update
        // returns anything but a Long, which aborts the transaction.
        database.withTransaction {
            activityDao.upsert(
                record.copy(
                    templateId = templateDao.update(category) as Long
                )
            )
        }
    }

    override suspend fun deleteProfile(record: ActivityEntity) {
        activityDao.delete(record)
    }

    /**
     * Returns whatever fetchAll yields from the template DAO.
     */
    override suspend fun clearProfiles() = templateDao.fetchAll()

    override suspend fun insertProfile(record: ActivityEntity) {
        activityDao.upsert(record)
    }
}
