/*
 * Migrates one food row's servings. It writes a consumable version for the food and records the
 * index, version and default serving together. It then splits the food's servings into those that
 * no meal references and those that some meal references. The version row is written first because
 * its id feeds every later call.
 */
package app.db.migration

internal class ServingMigrationQuery(
    private val migration: Migration6To7,
    private val consumableIndexId: Long,
    private val defaultServingId: Long,
    private val skipNullServingId: Boolean,
    private val lastDateUsed: Long
) : (QueryScope) -> Unit {
    override fun invoke(query: QueryScope) {
        // The food's id filters both serving queries below.
        val foodId = query.getLong("id")
        val consumableVersionId = query.count(
            rowWriter = ConsumableVersionIndexRowWriter(
                consumableIndexId = consumableIndexId
            )
        )

        // IFNULL on both sides turns NULL ids into 0. This keeps NULL out of the subquery, so NOT
        // IN still returns rows and each serving falls into exactly one of the two queries. The
        // subquery spans meals of every food, not only this one.
        with(migration) {
            // The default serving is passed as null when skipNullServingId is true.
            query.runTripleNullable(
                first = consumableIndexId,
                second = consumableVersionId,
                third = defaultServingId.takeIf { !skipNullServingId }
            )

            // Servings that were never used in a meal
            query.query(
                sql = """
                SELECT
                    * 
                FROM ServingEntity
                WHERE 
                    foodId = $foodId AND IFNULL(identifier, 0) NOT IN (SELECT IFNULL(MealEntity.servingId, 0) FROM MealEntity)
            """,
                mapper = NonMealServingQuery(
                    migration = migration,
                    consumableVersionId = consumableVersionId,
                    skipNullServingId = skipNullServingId
                )
            )

            // Servings that were used in at least one meal
            query.query(
                sql = """
                SELECT
                    * 
                FROM ServingEntity
                WHERE 
                    foodId = $foodId AND IFNULL(identifier, 0) IN (SELECT IFNULL(MealEntity.servingId, 0) FROM MealEntity)
            """,
                mapper = MealServingQuery(
                    migration = migration,
                    consumableIndexId = consumableVersionId,
                    foodId = foodId,
                    skipNullServingId = skipNullServingId,
                    lastDateUsed = lastDateUsed,
                    consumableVersionId = consumableIndexId
                )
            )
        }
    }
}
