/*
 * Holds the list of home-screen widgets, built by merging the enabled widget categories with the
 * enabled tips. initWidgets starts the work: it builds the list off the main thread whenever
 * either source emits, reports it to CrashReporter, and publishes it through the LiveData that
 * widgets2 exposes. No state is saved or restored, so the list comes back only through a new
 * initWidgets call.
 */
package app.home

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.diet.ActivityTab
import app.diet.NotificationWidgetState
import app.diet.BlockerTab
import app.diet.FoodTab
import app.diet.SaleWidgetState
import app.diet.TipsTab
import app.diet.WaterTab
import app.diet.WeightTab
import app.diet.WellnessTab
import app.diet.WidgetItem
import app.event.DefaultBusHolder
import app.event.ViewModelHolder
import app.feedback.FeedbackTab
import app.fasting.widget.FastingWidgetFragment
import app.nutrition.Category
import app.nutrition.RepresentationKey
import app.nutrition.SettingsSection
import app.settings.ReviewPrompt
import app.widget2.ApiClient
import app.helpers.CrashReporter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import ui.CoreModule

class HomeWidgetsViewModel(private val feedRepository:ApiClient,
                           private val reviewSharedSource: ReviewPrompt,
                           bus: DefaultBusHolder,
                           holder: ViewModelHolder) : CoreModule(bus, holder) {
    private val widgets = MutableLiveData<List<WidgetItem>>()

    val widgets2: MutableLiveData<List<WidgetItem>>
        get() = widgets

    fun initWidgets() {
        // combineLatest emits only after both sources have produced a value, then rebuilds the
        // whole list each time either emits again; the subscription is registered with
        // disposeWhenClear.
        Observable.combineLatest(feedRepository.widgetsInUse().toObservable(), feedRepository.tipsInUse().toObservable(), ::buildWidgets)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                CrashReporter.setFeatureFlags(it.toMutableList())
                widgets2.value = it
            }
            .disposeWhenClear()
    }

    override fun saveState() = Bundle()
    override fun restoreState(bundle: Bundle?) {}

    // Tips and the version blocker are always placed at the top of the list.
    private fun buildWidgets(widgets:List<RepresentationKey.Widget>,tips:List<RepresentationKey.Tip>):List<WidgetItem>{
        val wData = mutableListOf<WidgetItem>()

        widgets.forEach {
            when(it.type){
                Category.FOOD -> {
                    wData.add(FoodTab())
                    // Tips are only looked at while handling a FOOD widget, and their items land
                    // right after that FoodTab, once for each FOOD entry.
                    tips.forEach {
                        when(it.type) {
                            SettingsSection.ALARMS -> wData.add(NotificationWidgetState())
                            SettingsSection.SUBSCRIPTIONS -> wData.add(SaleWidgetState())
                            SettingsSection.FEEDBACK -> wData.add(FeedbackTab())
                            SettingsSection.VERSION_BLOCKER -> wData.add(0, BlockerTab())
                            else -> {}
                        }
                    }

                }
                Category.ACTIVITY -> wData.add(ActivityTab())
                Category.WEIGHT -> wData.add(WeightTab())
                Category.WATER -> wData.add(WaterTab())
                Category.FASTING -> wData.add(FastingWidgetFragment.widgetInfo)
                Category.WELLNESS ->wData.add(WellnessTab())
                // Insertions at index 0 reverse among themselves: widgets WATER, FOOD, TIPS with
                // tips ALARMS and VERSION_BLOCKER give TipsTab, BlockerTab, WaterTab, FoodTab,
                // NotificationWidgetState.
                Category.TIPS ->  wData.add(0, TipsTab())
                else -> {}
            }
        }

        return wData
    }

}
