/*
 * Tests the calendar view model's drawer state against stored settings. The setters write each
 * choice, and a second view model taken from the app's component reads it back, so the first check
 * passes only if the value outlived the first instance. The region check shows that the offered
 * list limits which region can be current.
 */
package app.drawer2

import app.diet.WeightUnit
import app.nutrition.RegionItem
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The drawer's settings as the root screen's view model keeps them: region, weight units, net carbs. */
@RunWith(RobolectricTestRunner::class)
class DrawerSettingsTest {

    private val viewModel = KetoDietTrackerApp.mainComponent.calendarViewModel()

    /**
     * Throws if no drawer state has been published yet; each call reads the latest value, so the
     * asserts see the state after setRegion.
     */
    private fun state() = viewModel.drawerState.value!!

    @Test
    fun choicesAreStoredAndShownAgainByANewDrawer() {
        viewModel.setWeightUnits(WeightUnit.LBS)
        viewModel.setCountNetCarbs(false)

        val again = KetoDietTrackerApp.mainComponent.calendarViewModel().drawerState.value!!
        assertEquals(WeightUnit.LBS, again.weightUnits[again.currentWeightUnitsPos])
        assertFalse(again.countNetCarbs)
    }

    @Test
    fun aRegionOutsideTheSupportedListFallsBackToUs() {
        viewModel.setRegion(RegionItem.Country("DE"))

        // Until remote config stores the supported countries, only US is offered.
        assertEquals(listOf("US"), state().regions.map { it.code })
        assertEquals("US", state().regions[state().currentRegionPos].code)
    }
}
