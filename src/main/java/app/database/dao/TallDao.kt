/*
 * The consumed diary's DAO: BaseDao's writes plus batch updates of position, meal and archived
 * flag, and reads of one day. updateOrders and updateArchived are not suspend functions, so they
 * block the calling thread.
 */
package app.database.dao

import app.entity.ConsumedEntity
import app.model2.DbDay
import app.relation.ConsumedRelation
import kotlinx.coroutines.flow.Flow

/**
 * DAO of the food diary (table `consumed`, implemented by ConsumedDao).
 */
interface TallDao : BaseDao<ConsumedEntity> {
    /** Writes new positions and meals of the given rows. */
    fun updateOrders(list: List<ConsumedEntity.Order>)

    /** Sets the archived flag of the given rows. */
    fun updateArchived(list: List<ConsumedEntity.IdFlag>)

    /** How many entries the day holds that are not archived. */
    suspend fun findByDate(date: DbDay): Long

    /** The day's entries with their food or recipe, kept up to date. */
    fun observeRecentFlow(date: DbDay): Flow<List<ConsumedRelation>>

    suspend fun updateConsumedItem(consumedEntity: ConsumedEntity)
}
