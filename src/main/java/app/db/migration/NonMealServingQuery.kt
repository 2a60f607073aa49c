/*
 * For a serving never used in a meal, records the version id together with the serving's
 * identifier, or with null when skipNullServingId is true.
 */
package app.db.migration

internal class NonMealServingQuery(
    private val migration: Migration6To7,
    private val consumableVersionId: Long,
    private val skipNullServingId: Boolean
) : (QueryScope) -> Unit {
    override fun invoke(query: QueryScope) {
        with(migration) {
            query.runPairNullable(
                first = consumableVersionId,
                second = query.getLong("identifier").takeIf { !skipNullServingId }
            )
        }
    }
}
