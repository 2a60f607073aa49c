/*
 * The database-level view given to a migration step. Implementers provide remove for plain
 * statements and query for row-by-row mapping, and execute and observe only forward to them.
 */
package app.db.migration

/**
 * The database as a migration step sees it (SchemaMigration.DbMapper): statements run through
 * remove (or its name execute), queries hand each row to a mapper.
 */
interface Screen {
    fun remove(sql: String)

    fun execute(sql: String) = remove(sql)

    fun query(sql: String, mapper: QueryScope.() -> Unit)

    fun observe(sql: String, mapper: QueryScope.() -> Unit) = query(sql, mapper)
}

/** The row being written in a migration: RowScope2 with the put functions the row writers call. */
typealias RowScope = RowScope2
