/*
 * Names the target table and SQLite conflict algorithm for one row insert.
 */
package app.db.migration

sealed class InsertOp {
    data class Table(
        val table: String,
        val conflictAlgorithm: Int,
    ) : InsertOp()
}
