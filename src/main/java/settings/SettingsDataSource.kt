package settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.ConsumableHandler
import app.event.EventBus
import app.model.MealBreakdown
import app.nutrition.Category
import app.ui.addwater.AddWaterFragment
import app.widget2.ApiClient
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.BreakdownRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow

/**
 * The main screen's own view model (MainContentComposeFragment, shared through the activity):
 * whether the header shows the water line, the meal that food is added to, and the screens the
 * add button's entries open. Those screens reach the fragment as handlers on [settings], the bus
 * the fragment observes; each handler is given the fragment and shows its screen in the
 * fragment's child fragment manager, on the back stack so that back returns to the screen.
 */
class SettingsDataSource(
    private val widgets: ApiClient,
    private val breakdowns: BreakdownRepository,
) : ViewModel() {

    private val bus = EventBus()

    private val waterLine = MutableLiveData(false)

    /** The water line under the macro rings stands in for the water card while that card is not on home. */
    val showWaterLine: LiveData<Boolean> get() = waterLine

    fun settings(): EventBus = bus

    /** Starts following the home cards in use (the screen calls it on a fresh create only). */
    fun start() {
        viewModelScope.launch {
            widgets.widgetsInUse().asFlow().collect { inUse ->
                waterLine.value = inUse.none { it.type == Category.WATER }
            }
        }
    }

    /** The meal (1 breakfast .. 4 snacks, 0 none) that food is added to from here on. */
    fun setBreakdown(index: Int, open: Boolean) {
        viewModelScope.launch { breakdowns.setBreakdown(MealBreakdown.values()[index]) }
    }

    fun onWaterSelected() = bus.publish(ShowChild { AddWaterFragment.newInstance() })

    /** Activity search is not reachable from here yet; the entry only closes the menu. */
    fun onActivitySelected() = Unit

    /**
     * Adds [create]'s fragment to the host's child fragment manager once, however often the bus
     * delivers the handler again (a new host after a configuration change already holds it).
     * Its order (100, not the card list's 200) tells the host to hide the add button.
     */
    private class ShowChild(private val create: () -> Fragment) : ConsumableHandler() {
        private var shown = false

        override fun handle(param: Any?) {
            if (shown) return
            shown = true
            (param as Fragment).childFragmentManager.beginTransaction().run {
                add(create(), null)
                addToBackStack(null)
                commit()
            }
        }

        override fun getOrder() = 100

        override fun shouldRepeat() = false
    }
}
