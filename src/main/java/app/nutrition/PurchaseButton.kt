/*
 * Holds an optional color and label for a purchase button, plus a drawable resource id that
 * defaults to the star icon.
 */
package app.nutrition

import keto.droid.zenrovel.com.ketodiettracker.R

class PurchaseButton(
    val color: String?,
    val text: String?,
    val drawable: Int = R.drawable.ic_star_pro
) {
    /**
     * Two buttons are equal only with the same color, text and drawable id, and a null color or
     * text matches only another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurchaseButton) return false

        if (color != other.color) return false
        if (text != other.text) return false
        if (drawable != other.drawable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = color?.hashCode() ?: 0
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + drawable.hashCode()
        return result
    }

    override fun toString(): String =
        "PurchaseButton(color=$color, " +
                "text=$text, " +
                "drawable=$drawable" +
                ")"
}
