/*
 * Handles one serving that is used in meals. It records the serving against the consumable index,
 * then passes each meal row for the same food and serving, with the resulting record id, to
 * MealServingRecordQuery.
 */
package app.db.migration

internal class MealServingQuery(
    private val migration: Migration6To7,
    private val consumableIndexId: Long,
    private val foodId: Long,
    private val skipNullServingId: Boolean,
    private val lastDateUsed: Long,
    private val consumableVersionId: Long
) : (QueryScope) -> Unit {
    override fun invoke(query: QueryScope) {
        val servingId = query.getLong("identifier")
        with(migration) {
            val servingRecordId = query.runPairNullable(
                first = consumableIndexId,
                second = servingId.takeIf { !skipNullServingId }
            )

            // IFNULL maps a NULL meal servingId to 0, so a serving id of 0 matches meals that had
            // no serving.
            query.query(
                sql = """
                    SELECT * FROM MealEntity
                    WHERE foodId = $foodId AND IFNULL(servingId, 0) = $servingId
                """,
                mapper = MealServingRecordQuery(
                    migration = migration,
                    consumableIndexId = consumableIndexId,
                    servingRecordId = servingRecordId,
                    lastDateUsed = lastDateUsed,
                    consumableVersionId = consumableVersionId
                )
            )
        }
    }
}
