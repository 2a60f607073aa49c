/*
 * Base for Room migrations that make their schema changes through a Screen rather than the raw
 * database. migrate wraps the subclass's migrateSchema in a transaction and hands it a DbMapper,
 * which executes statements, walks query results and inserts rows. Each result row is exposed as a
 * CursorRow. Inside singleRow, that CursorRow lends a ValuesRow that reads the same cursor and
 * collects the ContentValues used for the insert.
 */
package app.db.migration

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class SchemaMigration(
    startVersion: Int,
    endVersion: Int,
    val context: Context,
) : Migration(startVersion, endVersion) {

    abstract fun migrateSchema(migrationMapper: Screen)

    /**
     * Final, so subclasses cannot skip the transaction. setTransactionSuccessful is reached only
     * if migrateSchema returns normally; if it throws, endTransaction in finally rolls every
     * change back and the exception propagates.
     */
    final override fun migrate(database: SupportSQLiteDatabase) {
        val dbMapper = DbMapper(database)
        database.beginTransaction()
        try {
            migrateSchema(dbMapper)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    inner class DbMapper(
        private val database: SupportSQLiteDatabase,
    ) : Screen {

        fun insertRow(contentValues: ContentValues, intoTable: String, conflictAlgorithm: Int): Long {
            return database.insert(intoTable, conflictAlgorithm, contentValues)
        }

        override fun remove(sql: String) {
            database.execSQL(sql)
        }

        /**
         * Calls mapper once per result row, each time with a new CursorRow over the same cursor
         * positioned on that row; an empty result never calls it. If the mapper moves the cursor
         * itself, the loop skips rows.
         */
        override fun query(sql: String, mapper: QueryScope.() -> Unit) {
            val cursor = database.query(sql)
            if (cursor.moveToFirst()) {
                do {
                    mapper(CursorRow(cursor, this))
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

    }

    /**
     * Reads come straight from the shared cursor's current row, while the put methods collect into
     * values for the later insert.
     */
    class ValuesRow(private val cursor: Cursor) : RowScope {

        /**
         * Returns null when the column holds SQL NULL, so the OrNull getters give null instead of
         * reading the value.
         */
        private fun checkIndex(column: String): Int? {
            val index = cursor.getColumnIndex(column)
            return when (cursor.isNull(index)) {
                true -> null
                else -> index
            }
        }

        val values: ContentValues = ContentValues()

        /**
         * Any stored integer above zero is true: 1 gives true, while 0 or -1 gives false.
         */
        override fun getBoolean(column: String): Boolean {
            return cursor.getInt(cursor.getColumnIndex(column)) > 0
        }

        override fun getFloat(column: String): Float {
            return cursor.getFloat(cursor.getColumnIndex(column))
        }

        override fun getFloatOrNull(column: String?): Float? = column?.let { columnNotNull ->
            checkIndex(columnNotNull)?.let { index ->
                cursor.getFloat(index)
            }
        }

        override fun getLong(column: String): Long {
            return cursor.getLong(cursor.getColumnIndex(column))
        }

        override fun getLongOrNull(column: String?): Long? = column?.let { columnNotNull ->
            checkIndex(columnNotNull)?.let { index ->
                cursor.getLong(index)
            }
        }

        override fun getInt(column: String): Int {
            return cursor.getInt(cursor.getColumnIndex(column))
        }

        override fun getIntOrNull(column: String?): Int? {
            val columnNotNull = column ?: return null
            val index = checkIndex(columnNotNull) ?: return null
            return cursor.getInt(index)
        }

        override fun getStringOrNull(column: String?): String? = column?.let { columnNotNull ->
            checkIndex(columnNotNull)?.let { index ->
                cursor.getString(index)
            }
        }

        override fun getString(column: String): String {
            return cursor.getString(cursor.getColumnIndex(column))
        }

        /**
         * A null value is kept as a null entry, so the insert writes SQL NULL to that column.
         */
        override fun putBoolean(value: Boolean?, column: String) {
            values.put(column, value)
        }

        override fun putFloat(value: Float?, column: String) {
            values.put(column, value)
        }

        override fun putLong(value: Long?, column: String) {
            values.put(column, value)
        }

        override fun putInt(value: Int?, column: String) {
            values.put(column, value)
        }

        override fun putString(value: String?, column: String) {
            values.put(column, value)
        }

    }

    class CursorRow(
        private val cursor: Cursor,
        private val dbMapper: DbMapper,
    ) : QueryScope {

        /**
         * Built over the same cursor, so anything read inside singleRow comes from the row
         * currently being mapped.
         */
        private val values = ValuesRow(cursor)

        override fun getBoolean(column: String): Boolean {
            return cursor.getInt(cursor.getColumnIndex(column)) > 0
        }

        override fun getLong(column: String): Long {
            return cursor.getLong(cursor.getColumnIndex(column))
        }

        override fun getLongOrNull(column: String?): Long? {
            val columnNotNull = column ?: return null
            val columnIndex = cursor.getColumnIndex(columnNotNull)
            return when (cursor.isNull(columnIndex)) {
                true -> null
                else -> cursor.getLong(columnIndex)
            }
        }

        override fun getFloat(column: String): Float {
            return cursor.getFloat(cursor.getColumnIndex(column))
        }

        override fun query(sql: String, mapper: QueryScope.() -> Unit) {
            dbMapper.query(sql, mapper)
        }

        /**
         * Clears the collected values first, so a second call for the same row does not carry over
         * columns from the first. The block fills values and returns the target; the result is the
         * row id that insertRow returns.
         */
        override fun singleRow(block: RowScope.() -> InsertOp.Table): Long {
            values.values.clear()
            val table = block(values)
            return dbMapper.insertRow(values.values, table.table, table.conflictAlgorithm)
        }

    }

}
