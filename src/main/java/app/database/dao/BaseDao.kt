/*
 * Only delete, insert and update do the real work. insert2 and the list and upsert forms call down
 * to them, so a DAO that overrides insert also changes insert2, insertAllReturningIds, upsert and
 * upsertAll.
 */
package app.database.dao

import android.database.sqlite.SQLiteConstraintException

/**
 * The writes every DAO shares, as suspend functions (the Impls implement them in Java with a
 * trailing Continuation, Kotlin's suspend calling convention). Each Impl implements the single-row
 * writes its table supports; the list forms run them row by row, and an operation a DAO does not
 * implement fails with UnsupportedOperationException. Callers save rows through insert2.
 */
interface BaseDao<T> {
    suspend fun delete(obj: T): Any? = unsupported("delete")

    suspend fun deleteAll(list: List<T>): Any? = list.forEach { delete(it) }

    /**
     * Collects each row's insert2 result in list order, with one call per row.
     */
    suspend fun insertAllReturningIds(list: List<T>): Any? = list.map { insert2(it) }

    suspend fun insert(obj: T): Any? = unsupported("insert")

    suspend fun insert2(obj: T): Any? = insert(obj)

    suspend fun update(obj: T): Any? = unsupported("update")

    suspend fun updateAll(list: List<T>): Any? = list.forEach { update(it) }

    /** Inserts the row, or updates it when its key is taken, as Room's upsert does. */
    suspend fun upsert(obj: T): Any? = try {
        insert2(obj)
    } catch (e: SQLiteConstraintException) {
        update(obj)
    }

    suspend fun upsertAll(list: List<T>): Any? = list.forEach { upsert(it) }

    private fun unsupported(op: String): Nothing =
        throw UnsupportedOperationException("${javaClass.simpleName} has no $op")
}
