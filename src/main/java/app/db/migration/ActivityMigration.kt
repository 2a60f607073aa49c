/*
 * Copies activity templates first, then activities, and each activity row receives the Long
 * returned by the template pass as its template id.
 */
package app.db.migration

internal object ActivityMigration : (QueryScope) -> Unit {
    override fun invoke(query: QueryScope) {
        val activityTemplateId = query.count(
            rowWriter = ActivityTemplateRowWriter
        )

        query.count(
            rowWriter = ActivityRowWriter(
                templateId = activityTemplateId
            )
        )
    }
}
