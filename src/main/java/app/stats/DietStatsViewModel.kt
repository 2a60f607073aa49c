/*
 * Holds observable fields that the home screen's bindings read, plus two LiveData streams exposed
 * as read-only: the search flag and a reload counter. The methods write through setValue, so they
 * must run on the main thread. reviewRequest is public and mutable, and every answer method sets
 * both of its parts to false.
 */
package app.stats

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The home screen's shared view model, scoped to the activity: the stats page the toolbar shows,
 * the widget list's header geometry, the search mode of the home screen, the requests to reload
 * the day's data, and the in-app review request that the root screen answers.
 */
class DietStatsViewModel : ViewModel() {

    /** The stats page shown (bound by the calendar toolbar). */
    val statsIndex = ObservableInt(0)

    /** Height and offset of the collapsing header above the widget list. */
    val maxHeight = ObservableInt(0)
    val offset = ObservableInt(0)

    /** The stats header's dial state and whether its carbs row counts net carbs (read as fields by StatsBinding). */
    @JvmField
    val dialState = ObservableInt(0)

    @JvmField
    val showNetCarbs = ObservableBoolean(false)

    /**
     * This holder is private, and searchMode exposes it only as LiveData, so outside code can read
     * it but not write it.
     */
    private val searchModes = MutableLiveData(false)

    /** Whether the home screen shows a search instead of the day. */
    val searchMode: LiveData<Boolean> get() = searchModes

    /**
     * The counter starts at 0 and counts up, for example 0, 1, 2, so each request arrives as a new
     * value.
     */
    private val reloads = MutableLiveData(0)

    /** Counts the reloads asked for; the day's cards reload on each change. */
    val reloadRequests: LiveData<Int> get() = reloads

    /**
     * A review wanted (first) and allowed now (second); the root screen launches Play's review
     * flow only when both are true.
     */
    val reviewRequest = MutableLiveData<Pair<Boolean, Boolean>>()

    /** Leaves search mode. */
    fun resetMode() {
        searchModes.value = false
    }

    /** Asks the day's cards to reload (after a purchase, when a card is pulled to refresh). */
    fun reloadData() {
        // A null value falls back to 0, so 2 becomes 3 and null becomes 1.
        reloads.value = (reloads.value ?: 0) + 1
    }

    fun refresh() = reloadData()

    /** The review flow was launched: the request is answered and not made again. */
    fun onReviewFlowLaunched() {
        // Setting both parts to false means an observer that waits for both to be true ignores
        // this value.
        reviewRequest.value = false to false
    }

    /**
     * Completion answers the request the same way launching does.
     */
    fun onReviewCompleted() {
        reviewRequest.value = false to false
    }

    /** A failed flow leaves the request answered too; Play decides when it may be shown again. */
    fun onReviewFailed() {
        reviewRequest.value = false to false
    }
}
