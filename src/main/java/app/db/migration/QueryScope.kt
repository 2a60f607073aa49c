/*
 * The row-level view a migration mapper works through. Its getters read the current row, query
 * hands each row of nested SQL to a mapper, and singleRow inserts one derived row. count, insert
 * and observe only forward, so implementers supply just the abstract members.
 */
package app.db.migration

/**
 * One row of a migration query (SchemaMigration.CursorRow): reads the row's columns, runs nested
 * queries and writes rows derived from it.
 */
interface QueryScope {
    fun getBoolean(column: String): Boolean

    fun getLong(column: String): Long

    fun getLongOrNull(column: String?): Long?

    fun getFloat(column: String): Float

    fun query(sql: String, mapper: QueryScope.() -> Unit)

    /** Inserts the row that block fills; returns its row id, or -1 when the insert was dropped. */
    fun singleRow(block: RowScope.() -> InsertOp.Table): Long

    /** Writes one row through a row writer; returns its row id as singleRow does. */
    fun count(rowWriter: RowScope.() -> InsertOp.Table): Long = singleRow(rowWriter)

    /** The name Migration6To7 writes rows under. */
    fun insert(rowWriter: RowScope.() -> InsertOp.Table): Long = count(rowWriter)

    fun observe(sql: String, mapper: QueryScope.() -> Unit) = query(sql, mapper)
}
