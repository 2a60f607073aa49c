/*
 * Keeps the shown day in an ObservableField, the toolbar flags in LiveData, and a DrawerState that
 * publishDrawerState rebuilds from preferences and the reminder store. That rebuild runs at
 * construction and after each setting change, after a purchase and when reminders open. Every day
 * change, whether from the arrows, selectDate or restored state, goes through date.set. The
 * callback on date passes the new day to the diary repository and keeps the subscription.
 * saveReminders reads the reminders back from the published state, writes each one by meal type,
 * then schedules them all. The day survives recreation as epoch milliseconds.
 */
package app.drawer2

import android.os.Bundle
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.diet.MealType
import app.diet.RegionSettings
import app.diet.Reminder
import app.diet.ReminderScheduler
import app.diet.WeightUnit
import app.event.BusHolder
import app.nutrition.RegionItem
import app.reminder.ReminderStore
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.DiaryRepository
import settings.PrefsEditor
import ui.BaseViewModel
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The root screen's view model, shared by the root screen, its toolbar bindings and the screens it
 * opens: the day shown in the toolbar calendar, the drawer's settings (region, weight units, net
 * carbs, reminders) and the screen's one-off requests (support, version-blocker popup).
 */
class CalendarViewModel(
    private val prefs: PrefsEditor,
    private val reminderStore: ReminderStore,
    private val diary: DiaryRepository,
    busHolder: BusHolder
) : BaseViewModel(busHolder) {

    /** What the support screen is opened with: the tags of the request, once asked for. */
    data class SupportRequest(val requestEvent: Unit?, val tagList: List<String>?)

    /** The day shown by the toolbar calendar (start of day). */
    val date = ObservableField<Date>(startOfDay(Calendar.getInstance()))

    val isExpanded = MutableLiveData(false)
    val overlayShown = MutableLiveData(false)
    val searchActive = MutableLiveData(false)

    /** The toolbar shows a close button instead of the menu while a search is open. */
    val isSearchMode: LiveData<Boolean> get() = searchActive

    val showBlockerPopup = MutableLiveData(false)

    /**
     * Only this class posts requests; observers read them through supportRequest.
     */
    private val supportRequests = MutableLiveData<SupportRequest>()
    val supportRequest: LiveData<SupportRequest> get() = supportRequests

    private val drawerStates = MutableLiveData<DrawerState>()
    val drawerState: LiveData<DrawerState> get() = drawerStates

    /**
     * The callback is attached after the field already holds today's date. That first date never
     * reaches the diary through it; only later changes do.
     */
    init {
        publishDrawerState()
        // Home's cards show the diary's day: each day the toolbar moves to is handed to it.
        date.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // The returned subscription is handed to addDisposable rather than dropped.
                date.get()?.let { addDisposable(diary.updateDate(it).subscribe()) }
            }
        })
    }

    fun onPreviousClick() = moveDay(-1)

    fun onNextClick() = moveDay(1)

    fun selectDate(calendar: Calendar) {
        // startOfDay works on a clone, so the caller's calendar keeps its time.
        date.set(startOfDay(calendar))
    }

    fun setRegion(region: RegionItem.Country) {
        // publishDrawerState reads the region straight back from prefs right after this edit.
        prefs.edit().putString(KEY_REGION, region.code)
        publishDrawerState()
    }

    fun setWeightUnits(weightUnit: WeightUnit) {
        // getValue throws for a unit that has no entry in WEIGHT_CODES. LBS, for example, is
        // stored as 500.
        prefs.edit().putInt(KEY_WEIGHT_UNIT, WEIGHT_CODES.getValue(weightUnit))
        publishDrawerState()
    }

    fun setCountNetCarbs(countNetCarbs: Boolean) {
        prefs.edit().putBoolean(KEY_COUNT_CARBS, countNetCarbs)
        publishDrawerState()
    }

    fun onSupportOpened() {
        // The tags are always android plus region_ and the current region, for example region_US
        // when no supported region is stored.
        supportRequests.value = SupportRequest(Unit, listOf("android", "region_" + currentRegion()))
    }

    fun onRemindersOpened() {
        // The reminders screen edits the reminders of the current state; re-read them on return.
        publishDrawerState()
    }

    /**
     * Stores the reminders of the current drawer state (as the reminders screen edited them), then
     * sets or cancels their alarms.
     */
    fun saveReminders(scheduler: ReminderScheduler) {
        // Returns without writing or scheduling while no drawer state is present. After init, one
        // always is.
        val reminders = drawerStates.value?.reminders ?: return
        val writer = reminderStore.getWriter()
        // Each reminder goes to the writer slot of its meal type.
        reminders.forEach { reminder ->
            when (reminder.type) {
                MealType.WeightIn -> writer.setWeightIn(reminder)
                MealType.Breakfast -> writer.setBreakfast(reminder)
                MealType.Lunch -> writer.setLunch(reminder)
                MealType.Dinner -> writer.setDinner(reminder)
                MealType.Snacks -> writer.setSnacks(reminder)
            }
        }
        // Scheduling happens once, after every reminder has been written.
        scheduler.scheduleAll(reminders)
    }

    fun onPurchaseCompleted() {
        publishDrawerState()
    }

    /**
     * Only the day is saved, as epoch milliseconds under KEY_DATE.
     */
    override fun saveState(): Bundle = Bundle().apply { date.get()?.let { putLong(KEY_DATE, it.time) } }

    override fun restoreState(savedInstanceState: Bundle?) {
        // A missing bundle or key gives -1, which leaves the current day in place. A saved 0 is
        // still restored, because the test is >= 0.
        val time = savedInstanceState?.getLong(KEY_DATE, -1L) ?: -1L
        if (time >= 0) date.set(Date(time))
    }

    private fun moveDay(days: Int) {
        val calendar = Calendar.getInstance()
        calendar.time = date.get() ?: Date()
        // Adding to DAY_OF_YEAR carries into the year: 31 December plus 1 gives 1 January of the
        // next year. A null date starts from now.
        calendar.add(Calendar.DAY_OF_YEAR, days)
        date.set(startOfDay(calendar))
    }

    /** The supported countries, as remote config stored them; only "US" until it has. */
    private fun countries(): List<String> {
        val json = prefs.getString(KEY_COUNTRIES, "")
        // An empty or unset string gives the one-entry US list. Any other text is parsed as a JSON
        // array of strings.
        if (json.isEmpty()) return listOf("US")
        val array = org.json.JSONArray(json)
        return List(array.length()) { array.getString(it) }
    }

    /** The stored region if it is a supported country, "US" otherwise (as RegionRepository). */
    private fun currentRegion(): String {
        // With nothing stored, the default is the device locale's country. A code absent from the
        // list, such as DE, gives US.
        val code = prefs.getString(KEY_REGION, Locale.getDefault().country)
        return code.takeIf { it in countries() } ?: "US"
    }

    private fun publishDrawerState() {
        val current = currentRegion()
        // The current region is added before distinct, so it is always listed. Example: countries
        // DE and FR with nothing stored under a German locale give current US and the list DE, FR,
        // US.
        val regions = RegionItem.sortByName(
            (countries() + current).distinct().map { RegionItem.Country(it) }
        )
        // Unset, the unit is the locale's, as the weight screens read it (SharedPrefsAppSettings).
        val weightCode = prefs.getInt(KEY_WEIGHT_UNIT, RegionSettings.createForLocale().goal)
        // A stored code missing from WEIGHT_CODES falls back to KG; 500, for example, maps to LBS.
        val weightUnit = WEIGHT_CODES.entries.firstOrNull { it.value == weightCode }?.key ?: WeightUnit.KG
        val source = reminderStore.currentState()
        val reminders: List<Reminder> = listOf(
            source.getWeightIn(), source.getBreakfast(), source.getLunch(),
            source.getDinner(), source.getSnacks()
        )
        // currentWeightUnitsPos indexes into WeightUnit.values(), so a spinner must be given this
        // same weightUnits list for the position to match.
        val units = WeightUnit.values().toList()
        drawerStates.value = DrawerState(
            regions = regions,
            currentRegionPos = regions.indexOfFirst { it.code == current },
            countNetCarbs = prefs.getBoolean(KEY_COUNT_CARBS, true),
            reminders = reminders,
            weightUnits = units,
            currentWeightUnitsPos = units.indexOf(weightUnit)
        )
    }

    private fun startOfDay(calendar: Calendar): Date {
        // Works on a clone so the argument stays untouched. Zeroing the hour through the
        // millisecond gives midnight in the calendar's time zone.
        val day = calendar.clone() as Calendar
        day.set(Calendar.HOUR_OF_DAY, 0)
        day.set(Calendar.MINUTE, 0)
        day.set(Calendar.SECOND, 0)
        day.set(Calendar.MILLISECOND, 0)
        return day.time
    }

    private companion object {
        /**
         * KEY_DATE is a Bundle key; the other keys are preference keys.
         */
        const val KEY_DATE = "calendar-date"
        const val KEY_REGION = "sp-code-country-code"
        const val KEY_COUNT_CARBS = "sp-code-count-carbs"
        const val KEY_WEIGHT_UNIT = "sp-code-weight-unit"
        const val KEY_COUNTRIES = "sp-code-countries-list"

        /** The stored weight-unit codes, as app.metrics.WeightMetricMapper writes them. */
        val WEIGHT_CODES = mapOf(WeightUnit.KG to 400, WeightUnit.LBS to 500, WeightUnit.ST to 600)
    }
}
