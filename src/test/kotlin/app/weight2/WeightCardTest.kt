package app.weight2

import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.data.repository.DateRepository
import app.diet.MassUnit
import app.diet.PoundMetric
import app.entity.GenderEntity
import app.goals.DateChangerDialog
import app.goals.FatChangerDialog
import app.goals.WeightChangerDialog
import app.home.WidgetsListFragmentTest
import app.model2.DbDay
import app.model2.Gender
import app.nutrition.Category
import app.nutrition.FatPercent
import app.nutrition.WeightModel
import app.usecase.DateSettingUseCase
import app.usecase.FatPercentHolder
import app.usecase.GetAppSettingsUseCase
import app.usecase.GetDayGoalsUseCase
import app.usecase.RefreshDailyDataUseCase
import app.usecase.SaveProfileUseCase
import app.usecase.WeightModelHolder
import app.water.ComposeTaps.freshDatabase
import app.water.ComposeTaps.startedPlan
import app.water.ComposeTaps.waitFor
import app.zenrolin.ZenroLinFragment
import com.soywiz.klock.days
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.TestViews
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNumberPicker
import java.text.SimpleDateFormat
import java.util.Locale
import com.soywiz.klock.Date as KDate
import time.DayDate

/** The weight card on home and the entry, body-fat and start-date sheets it opens, in pounds, with the diet started five days ago at 80 kg. */
@RunWith(RobolectricTestRunner::class)
class WeightCardTest {

    private val graph get() = KetoDietTrackerApp.mainComponent
    private val today = DateRepository.defaultDay()
    private val start = (KDate(today).dateTimeDayStart - 5.days).date

    @Before
    fun startedDiet() = runBlocking {
        freshDatabase()
        graph.settingsSharedSource.setWeightMetric(PoundMetric)
        dietStart()
    }

    private suspend fun dietStart() {
        DateSettingUseCase(graph.settingsRepository).execute(DayDate(start.encoded)).getOrThrow()
        RefreshDailyDataUseCase(graph.stateRepository).execute(WeightModelHolder(WeightModel(start.encoded, 80f))).getOrThrow()
    }

    /** The app started on home with the weight card alone, once the card shows the weight. */
    private fun showCard(): WeightTrackerFragment =
        (WidgetsListFragmentTest.openHome(listOf(Category.WEIGHT)).childFragmentManager.fragments.single() as WeightTrackerFragment).also {
            waitFor { it.text(R.id.txv_cur_weight).isNotEmpty() }
        }

    private inline fun <reified T : Fragment> WeightTrackerFragment.sheet(): T {
        waitFor { childFragmentManager.findFragmentByTag(T::class.java.name)?.view != null }
        return childFragmentManager.findFragmentByTag(T::class.java.name) as T
    }

    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick().also { TestViews.idle() }
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /** What a turn of the wheel reports to the sheet. */
    private fun Fragment.turn(id: Int, to: Int) = requireView().findViewById<NumberPicker>(id).let {
        Shadow.extract<ShadowNumberPicker>(it).onValueChangeListener.onValueChange(it, it.value, to)
        TestViews.idle()
    }

    /** With the plan's recommended goals the sheet's recalculation switch is on: the goals are worked out again for the new weight. */
    @Test
    fun weightFromTheEntrySheetShowsInPoundsAndRecalculatesTheGoals() {
        // A returning user's plan (a start with the plan unfinished stores today as the diet start), then the diet's start again.
        startedPlan()
        runBlocking { dietStart() }
        val goals = { runBlocking(Dispatchers.IO) { graph.entryDataSource.getEntryById(today) }!! }
        val planned = goals()
        val card = showCard()
        // The add button ignores taps within 600 ms of the device's start (its double-tap guard).
        TestViews.idle(1000)
        card.click(R.id.iv_add_new_weight)
        val sheet = card.sheet<WeightChangerDialog>()
        waitFor { sheet.requireView().findViewById<SwitchCompat>(R.id.sw_recalculate_goals).isChecked }
        sheet.turn(R.id.npi_weight, 172)
        sheet.turn(R.id.npi_weight_decimals, 0)
        sheet.click(R.id.btn_save)

        runCatching { waitFor { card.text(R.id.txv_cur_weight) == "Current: 172 lbs" } }
        assertEquals("Current: 172 lbs", card.text(R.id.txv_cur_weight))
        val since = SimpleDateFormat("MMMM d", Locale.getDefault()).format(DateRepository.dayToDate(start.encoded))
        assertEquals("Lost 4.4 lbs since $since", card.text(R.id.txv_lost_or_gained))
        assertNull(card.childFragmentManager.findFragmentByTag(WeightChangerDialog::class.java.name))
        // The day's goals are worked out again and stored as recommended: protein follows the weight, 172 lbs for 80 kg.
        waitFor { goals() != planned }
        assertEquals(planned.proteinGoal * PoundMetric.convertTo(172f, MassUnit) / 80f, goals().proteinGoal, 0.5f)
        assertTrue(goals().caloriesGoal < planned.caloriesGoal && goals().isRecommended)
    }

    @Test
    fun aBodyFatEntryThirtyDaysOldAsksForAnUpdate() {
        val monthAgo = (KDate(today).dateTimeDayStart - 30.days).date.encoded
        runBlocking { SaveProfileUseCase(graph.stateRepository).execute(FatPercentHolder(FatPercent(DayDate(monthAgo), 25f))).getOrThrow() }
        val card = showCard()

        waitFor { card.requireView().findViewById<View>(R.id.group_weight_reminder).visibility == View.VISIBLE }
    }

    /** A past day shown on home: the card dates the body-fat entry standing on that day, not a later one. */
    @Test
    fun aPastDayShowsTheBodyFatEntryOfThatDay() {
        val monthAgo = (KDate(today).dateTimeDayStart - 30.days).date.encoded
        runBlocking {
            SaveProfileUseCase(graph.stateRepository).execute(FatPercentHolder(FatPercent(DayDate(monthAgo), 25f))).getOrThrow()
            SaveProfileUseCase(graph.stateRepository).execute(FatPercentHolder(FatPercent(DayDate(today), 21f))).getOrThrow()
        }
        graph.dateRepository.dateSubscriptions.setDateAsync(DateRepository.dayToDate(start.encoded)).blockingAwait()
        val card = showCard()

        val since = SimpleDateFormat("MMMM d", Locale.getDefault()).format(DateRepository.dayToDate(monthAgo))
        runCatching { waitFor { card.text(R.id.txv_last_fat_update) == "$since last updated" } }
        assertEquals("$since last updated", card.text(R.id.txv_last_fat_update))
    }

    @Test
    fun bodyFatSheetFromTheMenuSavesItsValue() {
        runBlocking {
            graph.mainRepository.saveGoal(GenderEntity(DbDay(today), Gender.MALE))
            SaveProfileUseCase(graph.stateRepository).execute(FatPercentHolder(FatPercent(DayDate(today), 25f))).getOrThrow()
        }
        val card = showCard()
        card.click(R.id.iv_weight_widget_menu)
        card.sheet<ZenroLinFragment>().click(R.id.tv_edit_fat)
        val sheet = card.sheet<FatChangerDialog>()
        // The user types once the sheet shows the stored value.
        waitFor { sheet.text(R.id.et_fat) == "25" }
        sheet.requireView().findViewById<EditText>(R.id.et_fat).setText("21")
        TestViews.idle()
        sheet.click(R.id.btn_save)

        waitFor { runBlocking { GetDayGoalsUseCase(graph.stateRepository).execute(DayDate(today)).getOrNull()?.fatPercent } == 21f }
    }

    @Test
    fun startDatePickerFromTheMenuMovesTheDietStart() {
        val card = showCard()
        card.click(R.id.iv_weight_widget_menu)
        card.sheet<ZenroLinFragment>().click(R.id.tv_edit_start_date)
        val sheet = card.sheet<DateChangerDialog>()
        // The start with the plan unfinished stored today as the diet start; the user turns the wheel once it shows that day.
        val shown = KDate(today)
        waitFor { sheet.requireView().findViewById<NumberPicker>(R.id.npi_day).value == shown.day }
        val day = if (shown.day > 1) shown.day - 1 else shown.day + 1
        sheet.turn(R.id.npi_day, day)
        sheet.click(R.id.btn_save)

        val moved = DayDate(KDate(shown.year, shown.month1, day).encoded)
        waitFor { runBlocking { GetAppSettingsUseCase(graph.settingsRepository).execute().getOrNull() } == moved }
    }
}
