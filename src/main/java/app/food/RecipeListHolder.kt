/*
 * Drives one list screen: the four child views are looked up by id, render picks which one is
 * visible from a Response2 state, and the items then go to the ConsumableAdapter. showOnly keeps
 * exactly one of those views visible. Loading, Idle, Error and Empty states return early, so items
 * reach the adapter only for data-carrying states or a null state.
 */
package app.food

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activity.ConnectionError
import app.activity.toConnectionError
import app.food.consumed.ConsumableAdapter
import app.nutrition.NutritionGoal
import keto.droid.zenrovel.com.ketodiettracker.R
import result.Response2
import ui.recycler.InstantItemAnimator
import ui.recycler.ZebraExpandableLinesListDecoration as ZebraExpandableLinesDecoration
import app.nutrition.ListItem as Diffable

class RecipeListHolder(
    private val itemView: View,
    showCheckboxes: Boolean = false,
    showRecipeMenu: Boolean = false,
) {
    val adapter = ConsumableAdapter(showCheckboxes, showRecipeMenu)
    /**
     * The lookup may give null, and then no decoration or adapter is set, though the adapter is
     * still built. Inside apply, a bare `adapter` would mean the RecyclerView's own property,
     * hence this@RecipeListHolder.
     */
    private val recyclerView: RecyclerView? = itemView.findViewById<RecyclerView?>(R.id.rcv_items)?.apply {
        addItemDecoration(ZebraExpandableLinesDecoration.createDefault())
        itemAnimator = InstantItemAnimator()
        adapter = this@RecipeListHolder.adapter
    }
    private val progressBar = itemView.findViewById<View>(R.id.progress_bar)
    private val initialStubView = itemView.findViewById<View>(R.id.layout_initial_stub)
    private val errorOrEmptyText = itemView.findViewById<TextView>(R.id.text_error_or_empty)

    /**
     * Returns true only when the active network reports both INTERNET and VALIDATED. With no
     * active network there are no capabilities, which gives false.
     */
    private fun hasInternet(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        return capabilities != null &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    private fun dispatchItems(items: List<Diffable>, hasNext: Boolean, goals: NutritionGoal, showNetCarbs: Boolean) {
        adapter.submitState(ConsumableAdapter.State(items, hasNext, showNetCarbs, goals))
    }

    /**
     * A null view changes nothing, so if a view is absent from the layout, whatever was shown
     * before stays shown. Views are compared by identity.
     */
    private fun showOnly(view: View?) {
        if (view ==  null) return
        initialStubView?.visibility = if (initialStubView == view) View.VISIBLE else View.GONE
        recyclerView?.visibility = if (recyclerView == view) View.VISIBLE else View.GONE
        progressBar?.visibility = if (progressBar == view) View.VISIBLE else View.GONE
        errorOrEmptyText?.visibility = if (errorOrEmptyText == view) View.VISIBLE else View.GONE
    }

    fun render(
        items: List<Diffable>,
        goals: NutritionGoal,
        withNetCarbs: Boolean,
        hasNext: Boolean = false,
        state: Response2<*>? = null,
        refreshColor: Boolean = false,
    ) {
        if (refreshColor) {
            itemView.setBackgroundColor(itemView.context.getColor(R.color.appColorClear))
        }

        when (state) {
            // Loading shows the initial stub, while Empty, further down, shows the progress bar.
            Response2.Loading -> showOnly(initialStubView).also { return }
            Response2.Idle -> { showOnly(errorOrEmptyText); errorOrEmptyText?.text = errorOrEmptyText.context.getString(R.string.noMatchingResult); return }
            is Response2.Error -> {
                showOnly(errorOrEmptyText)
                // The error is unpacked first, so hasInternet runs only for errors that are not
                // NO_CONNECTION. For example, a NO_CONNECTION error gives connectionError even
                // when online, any other error while offline also gives connectionError, and any
                // other error on a validated network gives connecttionFail.
                errorOrEmptyText?.text = errorOrEmptyText.context.getString(
                    if (state.throwable.toConnectionError() != ConnectionError.NO_CONNECTION && hasInternet(errorOrEmptyText.context)) R.string.connecttionFail
                    else R.string.connectionError
                )
                return
            }

            Response2.Empty -> showOnly(progressBar).also { return }
            is Response2.ErrorData<*>, is Response2.LoadingData<*>, is Response2.Success<*> -> showOnly(recyclerView)
            // A null state leaves visibility as it is but still submits the items.
            null -> Unit
            else -> return
        }

        // The arguments are reordered here, because State takes showNetCarbs before goals.
        dispatchItems(items, hasNext, goals, withNetCarbs)
    }
}
