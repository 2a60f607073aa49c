/*
 * Immutable menu state whose fat-item flag defaults to false; updates build new copies.
 */
package app.zenrolin

data class ZenroLinState(val canShowFatMenuItem: Boolean = false) {
    fun withCanShowFatMenuItem(canShow: Boolean): ZenroLinState {
        return ZenroLinState(canShow)
    }
}
