/*
 * Requests the next page of a vertically scrolling list when the user scrolls down near its end.
 * `attach` stores the layout manager and the view, and it registers an internal scroll listener.
 * Each downward scroll runs `maybeLoadMore`, which calls `requestNextData` at most once for each
 * item count. `detach` unregisters the listener and drops both references, so scrolls after that
 * request nothing.
 */
package app.food.consumed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class InfiniteScrollListener(private val requestNextData: () -> Unit) {
    /**
     * Set after each request and cleared once the item count changes, so later scrolls do not
     * repeat the request while the next page is pending.
     */
    private var loadRequested = false
    /**
     * Item count when the last request fired; once the count differs, the page is taken as arrived
     * and requests are allowed again.
     */
    private var requestedAtCount = 0
    private val threshold = 4
    private var layoutManager: LinearLayoutManager? = null
    private var recyclerView: RecyclerView? = null

    private fun maybeLoadMore(manager: LinearLayoutManager, view: RecyclerView) {
        val visibleItemCount = view.childCount
        val totalItemCount = manager.itemCount
        val itemIndexOnTop = manager.findFirstVisibleItemPosition()

        // If a page adds no items, the count stays the same and `loadRequested` stays set, so no
        // further requests fire.
        if (loadRequested && totalItemCount != requestedAtCount) {
            loadRequested = false
        }
        // Example with 30 items, 8 child views and a threshold of 4: the request fires once the
        // first visible position reaches 18, since 30 - 8 = 22 <= 18 + 4. An empty list never
        // requests.
        if (!loadRequested && totalItemCount != 0 && totalItemCount - visibleItemCount <= itemIndexOnTop + threshold) {
            requestNextData()
            loadRequested = true
            requestedAtCount = totalItemCount
        }

    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val manager = layoutManager
            val view = this@InfiniteScrollListener.recyclerView
            // A null manager makes this false, and horizontal managers are ignored.
            val isVertical = manager?.orientation == LinearLayoutManager.VERTICAL
            val isScrollingDown = dy > 0
            if (manager != null && view != null && isVertical && isScrollingDown) {
                maybeLoadMore(manager, view)
            }
        }
    }

    fun attach(linearLayoutManager: LinearLayoutManager, recyclerView: RecyclerView) {
        this.layoutManager = linearLayoutManager
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
    }

    fun detach() {
        // Calling this before `attach` does nothing.
        recyclerView?.removeOnScrollListener(scrollListener)
        this.layoutManager = null
        this.recyclerView = null
    }
}
