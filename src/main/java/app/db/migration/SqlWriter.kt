/*
 * Wraps a database with helpers to run statements, insert lists of ContentValues and map a query
 * into a list of ContentValues.
 */
package app.db.migration

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

open class SqlWriter(private val database: SupportSQLiteDatabase) {

    fun execSql(sql: String) {
        database.execSQL(sql)
    }

    /**
     * Declared inside the class, so it can be called only with a SqlWriter in scope, such as
     * within a queryList block; by default a conflicting row is replaced.
     */
    fun List<ContentValues>.insertAll(
        intoTable: String,
        conflictAlgorithm: Int = SQLiteDatabase.CONFLICT_REPLACE,
    ) {
        forEach { values ->
            database.insert(intoTable, conflictAlgorithm, values)
        }
    }

    /** The form Migration5To6 calls: the rows go back into tableName, replacing on conflict. */
    fun insertAll(entity: List<ContentValues>, tableName: String) = entity.insertAll(tableName)

    fun queryList(query: String, block: SqlWriter.(Cursor) -> ContentValues?): List<ContentValues> {
        val list = mutableListOf<ContentValues>()
        val cursor = database.query(query)
        // The cursor starts before the first row, so count calls to moveToNext visit each row
        // once. A null from block drops that row, and an empty result gives an empty list.
        repeat(cursor.count) {
            cursor.moveToNext()
            block(cursor)?.let { contentValues -> list.add(contentValues) }
        }
        cursor.close()
        return list
    }
}
