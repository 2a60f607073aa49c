/*
 * Holds the light and dark image URLs and a second-day deal URL, compared by value across all
 * three.
 */
package app.nutrition

class PurchaseImageUrls(
    val lightImageUrl: String,
    val darkImageUrl: String,
    val secondDayDealUrl: String
) {
    /**
     * None of the fields is nullable, so each check is a plain String equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurchaseImageUrls) return false

        if (lightImageUrl != other.lightImageUrl) return false
        if (darkImageUrl != other.darkImageUrl) return false
        if (secondDayDealUrl != other.secondDayDealUrl) return false

        return true
    }

    /**
     * Combines the three hashes with multiplier 31 in the same order that equals checks them.
     */
    override fun hashCode(): Int {
        var result = lightImageUrl.hashCode()
        result = 31 * result + darkImageUrl.hashCode()
        result = 31 * result + secondDayDealUrl.hashCode()
        return result
    }

    override fun toString(): String =
        "PurchaseImageUrlData(" +
                "lightImageUrl=$lightImageUrl, " +
                "darkImageUrl=$darkImageUrl, " +
                "secondDayDealUrl=$secondDayDealUrl" +
                ")"
}
