/*
 * Extension functions with short names. Each one forwards to exactly one RowScope2 or QueryScope
 * member and adds no logic of its own.
 */
package app.db.migration

/*
 * The short names in which the row mappers of Migration6To7 (brought over from its other copy)
 * read and write columns, on the RowScope/QueryScope of SchemaMigration.
 */

internal fun RowScope2.put(value: Long?, column: String) = putLong(value, column)
/**
 * The put overloads are chosen by the value's static type, so a typed nullable variable picks its
 * own putter. A bare null literal matches several overloads and does not compile.
 */
internal fun RowScope2.put(value: Int?, column: String) = putInt(value, column)
internal fun RowScope2.put(value: Float?, column: String) = putFloat(value, column)
internal fun RowScope2.put(value: Boolean?, column: String) = putBoolean(value, column)
internal fun RowScope2.put(value: String?, column: String) = putString(value, column)

internal fun RowScope2.string(column: String): String = getString(column)
internal fun RowScope2.nullableString(column: String?): String? = getStringOrNull(column)
internal fun RowScope2.float(column: String): Float = getFloat(column)
internal fun RowScope2.longOrNull(column: String?): Long? = getLongOrNull(column)

internal fun QueryScope.boolean(column: String): Boolean = getBoolean(column)
internal fun QueryScope.long(column: String): Long = getLong(column)
internal fun QueryScope.float(column: String): Float = getFloat(column)
internal fun QueryScope.longOrNull(column: String?): Long? = getLongOrNull(column)
/**
 * The call goes through insert and count to singleRow. It therefore returns the new row id, or -1
 * when the insert was dropped.
 */
internal fun QueryScope.insertInto(block: RowScope.() -> InsertOp.Table): Long = insert(block)
internal fun QueryScope.rawQuery(sql: String, mapper: QueryScope.() -> Unit) = query(sql, mapper)
