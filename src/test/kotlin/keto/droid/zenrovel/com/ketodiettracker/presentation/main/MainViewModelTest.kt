/*
 * Builds MainViewModel on dynamic-proxy repositories, with water and food listed as home widgets.
 * It then sends the expand and loading events and checks the add-button items in the resulting
 * state: the four meals plus activity, with water left out because its card is on home.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.main

import android.os.Looper
import app.coroutines.Dispatchers
import app.nutrition.Category
import app.nutrition.RepresentationKey
import fab.FabItemType
import io.reactivex.rxjava3.core.Flowable
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen's add button: the four meals always, water and activity only while their card is not on home. */
@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {

    // The repositories answer what the view model asks at start; nothing named streams nothing.
    private inline fun <reified T> answering(vararg answers: Pair<String, Any>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.toMap()[method.name] ?: Flowable.never<Any>()
        } as T

    @Test
    fun addButtonOpensTheMealsAndTheCardsNotOnHome() {
        val onHome = listOf(RepresentationKey.Widget(Category.WATER), RepresentationKey.Widget(Category.FOOD))
        // Only the second repository answers widgetsInUse, with a one-item stream of the two home
        // widgets; the first and third answer nothing by name.
        val viewModel = MainViewModel(answering(), answering("widgetsInUse" to Flowable.just(onHome)), answering(), Dispatchers())

        // The card list is shown, then the button is tapped.
        viewModel.sendEvent(UserEvent.ExpandedChanged(true))
        // Idling after each event lets the main-looper work that the event started finish before
        // the next event is sent.
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.sendEvent(UserEvent.LoadingChanged(true))
        shadowOf(Looper.getMainLooper()).idle()

        // states is read directly, and the !! expects a state to have been emitted by the time the
        // looper is idle.
        val state = viewModel.states.value!!
        assertTrue(state.loading && state.expanded)
        assertEquals(
            listOf(FabItemType.BREAKFAST, FabItemType.LUNCH, FabItemType.DINNER, FabItemType.SNACKS, FabItemType.ACTIVITY),
            state.fabItems
        )
    }
}
