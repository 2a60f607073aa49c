/*
 * Screen state for a tip: either Idle, or a TipState holding pages, page indexes, like counts and
 * an error flag.
 */
package app.tips

sealed class TipViewState {
    object Idle : TipViewState()

    data class TipState(
        val tipId: Long = 0,
        val pages: List<TipPage> = emptyList(),
        val pagesLoaded: Boolean = false,
        val currentPageIndex: Int = 0,
        val readPageIndex: Int = -1,
        val liked: Boolean? = null,
        val likeCount: Int = 0,
        val dislikeCount: Int = 0,
        val error: Boolean? = null,
    ) : TipViewState() {
        val pageCount by lazy { pages.count() }
        /**
         * This is null when currentPageIndex falls outside the page list, which includes an empty
         * list.
         */
        val currentPage by lazy { pages.getOrNull(currentPageIndex) }
    }
}
