/*
 * Identifies an eatable by three optional ids and a region, with value equality written by hand.
 */
package app.nutrition

class EatableFullId(
    val indexId: Long?,
    val versionId: Long?,
    val remoteId: Long?,
    val region: RegionItem,
) {
    /**
     * Two instances are equal only when all four fields match, and two null ids count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        when (other) {
            !is EatableFullId -> return false
        }

        if (indexId != other.indexId) return false
        if (versionId != other.versionId) return false
        if (remoteId != other.remoteId) return false
        if (region != other.region) return false

        return true
    }

    /**
     * Combines the fields with multiplier 31 in the order equals checks them. Null ids contribute
     * 0, so equal instances always hash alike.
     */
    override fun hashCode(): Int {
        var result = indexId?.hashCode() ?: 0
        result = 31 * result + (versionId?.hashCode() ?: 0)
        result = 31 * result + (remoteId?.hashCode() ?: 0)
        result = 31 * result + region.hashCode()
        return result
    }

    override fun toString(): String =
        "EatableFullId(indexId=$indexId, " +
                "versionId=$versionId, " +
                "remoteId=$remoteId, " +
                "region=$region" +
                ")"
}
