/*
 * Keeps two pieces of main-screen state: the water-line flag, fed by the home cards in use, and
 * the current meal breakdown, stored through BreakdownRepository. Menu picks become navigation
 * messages published on the bus. waterLine stays false until start begins collecting the cards in
 * use.
 */
package settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.BusHolder
import app.event.EventBus
import app.food.FoodSelectorFragment
import app.home.ShowWidgetsList
import app.main.MainContentFragmentViewModel
import app.model.MealBreakdown
import app.nutrition.Category
import app.screens.ActivityScreens
import app.screens.ShowChild
import app.ui.addwater.AddWaterFragment
import app.widget2.ApiClient
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.BreakdownRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow

/**
 * The main screen's own view model (MainContentComposeFragment, shared through the activity):
 * whether the header shows the water line, the meal that food is added to, and the screens the
 * add button's entries open. Those screens reach the fragment as handlers on [settings], the app's
 * navigation bus, which the fragment observes; each handler is given the fragment and shows its
 * screen in the fragment's child fragment manager, on the back stack so that back returns to the screen.
 * A fired meal reminder opens its meal here too (KetoRootActivity, MealType.handleTypeSelection).
 */
class SettingsDataSource(
    private val widgets: ApiClient,
    private val breakdowns: BreakdownRepository,
    navigation: BusHolder,
) : ViewModel(), MainContentFragmentViewModel {

    private val bus = navigation.bus

    private val waterLine = MutableLiveData(false)

    /** The water line under the macro rings stands in for the water card while that card is not on home. */
    val showWaterLine: LiveData<Boolean> get() = waterLine

    fun settings(): EventBus = bus

    /**
     * Shows the home card list and starts following the home cards in use (the screen calls it on
     * a fresh create only).
     */
    fun start() {
        bus.publish(ShowWidgetsList())
        viewModelScope.launch {
            // The collection runs until viewModelScope is cancelled when the view model is
            // cleared. Example: with WATER and CALORIES cards in use the flag is false; removing
            // WATER makes it true.
            widgets.widgetsInUse().asFlow().collect { inUse ->
                waterLine.value = inUse.none { it.type == Category.WATER }
            }
        }
    }

    /** The meal (1 breakfast .. 4 snacks, 0 none) that food is added to from here on. */
    fun setBreakdown(index: Int, open: Boolean) {
        // values()[index] treats the index as an ordinal, so an index outside the enum throws. The
        // write runs in a coroutine, so the publish below does not wait for it.
        viewModelScope.launch { breakdowns.setBreakdown(MealBreakdown.values()[index]) }
        if (open) bus.publish(ShowChild { FoodSelectorFragment() })
    }

    /** Nothing to get ready: the meal opened is the breakdown food is added to, kept in its repository. */
    override fun prepareMealNavigation() = Unit

    /** A reminder's meal (1 breakfast .. 4 snacks) opens as the add button's meal entries open it. */
    override fun openMeal(index: Int, fromSearch: Boolean) = setBreakdown(index, true)

    /**
     * Both this and the next method only publish; the activity screen is built with a null
     * argument.
     */
    fun onWaterSelected() = bus.publish(ShowChild { AddWaterFragment.newInstance() })

    fun onActivitySelected() = bus.publish(ActivityScreens.activityScreen(null))
}
