/*
 * Writes one food row from the local ids and an optional remote id fixed at construction. It adds
 * the type, barcode, brand, description and optional url read from the source row.
 */
package app.db.migration

internal class FoodRowWriter(
    private val localId: Long,
    private val localVersionId: Long,
    private val remoteId: Long?
) : (RowScope2) -> InsertOp.Table {
    override fun invoke(singleRow: RowScope2): InsertOp.Table {
        return singleRow.apply {
            putLong(localId, "local_id")
            putLong(localVersionId, "local_version_id")
            // remote_id is written as null when no remote id was given.
            putLong(remoteId, "remote_id")
            putLong(getLongOrNull(null), "default_serving_remote_id")
            putString(getString("type"), "type")
            putString(getStringOrNull("url"), "url")
            putString(getString("barCode"), "barcode")
            putString(getString("brandName"), "brand_name")
            putString(getString("foodDescription"), "description")
        }.let {
            it.selectFrom("food")
        }
    }
}
