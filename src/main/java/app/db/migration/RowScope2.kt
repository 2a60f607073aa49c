package app.db.migration

/**
 * Row callbacks can read, write and choose a target table all through this one scope.
 */
interface RowScope2 : PrefsWriter, PrefsReader, TableSelector
{
    // The row writers put nullable numbers through these; the OrNull forms of PrefsWriter do the same.
    fun putFloat(value: Float?, column: String)

    fun putLong(value: Long?, column: String)

    fun putInt(value: Int?, column: String)

    override fun putFloatOrNull(value: Float?, key: String) = putFloat(value, key)

    override fun putLongOrNull(value: Long?, key: String) = putLong(value, key)

    override fun putIntOrNull(value: Int?, key: String) = putInt(value, key)
}
