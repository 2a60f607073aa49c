/*
 * Processes one meal row. It records the index, serving record and last-used date through the
 * migration's runTriple, then writes a consumed_history row stamped with lastDateUsed.
 */
package app.db.migration

internal class MealServingRecordQuery(
    private val migration: Migration6To7,
    private val consumableIndexId: Long,
    private val servingRecordId: Long,
    private val lastDateUsed: Long,
    private val consumableVersionId: Long
) : (QueryScope) -> Unit {
    override fun invoke(query: QueryScope) {
        with(migration) {
            query.runTriple(
                first = consumableIndexId,
                second = servingRecordId,
                third = lastDateUsed
            )
        }

        query.count(
            rowWriter = ConsumedHistoryRowWriter(
                consumableIndexId = consumableVersionId,
                lastDateUsed = lastDateUsed
            )
        )
    }
}
