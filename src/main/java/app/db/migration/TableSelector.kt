/*
 * Builds an InsertOp.Table from a table name, with cache size defaulting to 5.
 */
package app.db.migration

interface TableSelector {

    fun selectFrom(table: String, cacheQuerySize: Int = 5) : InsertOp.Table =
        InsertOp.Table(table, cacheQuerySize)
}
