/*
 * Database extensions with a nullable receiver: isInTransaction always returns false and execSql
 * always throws UnsupportedOperationException.
 */
package quavilin

import androidx.sqlite.db.SupportSQLiteDatabase

internal fun SupportSQLiteDatabase?.isInTransaction(): Boolean {
    return false
}

internal fun SupportSQLiteDatabase?.execSql(
    sql: String,
    bindArgs: Array<out Any?>?
) {
    throw UnsupportedOperationException()
}
