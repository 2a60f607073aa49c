/*
 * Backs a widget editing screen by exposing the widgets in use and those from tips() as LiveData
 * lists of WidgetItem. Each list is built by mapping every key's category to an item. The screen
 * fills pendingOn and pendingOff, then calls saveChanges. saveChanges logs analytics for each
 * pending item found in the matching list, sends the pendingOn items to addWidgets and clears both
 * lists. Its analytics read the current LiveData values, so they fire only after those lists have
 * emitted.
 */
package app.widget

import android.os.Bundle
import io.reactivex.rxjava3.schedulers.Schedulers
import app.widget2.ApiClient
import app.fasting.widget.FastingWidgetFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import ui.BaseViewModel
import app.diet.ActivityTab
import app.diet.FoodTab
import app.diet.TipsTab
import app.diet.WaterTab
import app.diet.WeightTab
import app.diet.WellnessTab
import app.diet.WidgetItem
import app.event.DefaultBusHolder
import app.nutrition.Category
import app.nutrition.RepresentationKey
import app.helpers.AnalyticsTracker
import app.helpers.toLiveData
import timber.log.Timber

class WidgetViewModel(
    private val feedRepository: ApiClient,
    rootNavigationProvider: DefaultBusHolder) : BaseViewModel(rootNavigationProvider) {

  /**
   * A null list means no change. Matching uses contains against the LiveData items, so WidgetItem
   * equality decides which items count.
   */
  var pendingOff: List<WidgetItem>? = null
  var pendingOn: List<WidgetItem>? = null

  /**
   * The work runs on the io scheduler and is delivered on the main thread; a stream error becomes
   * an empty list instead of reaching the observer.
   */
  val widgets = feedRepository.widgetsInUse()
      .map { keys -> keys.map { toWidgetState(it.type) } }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .onErrorReturnItem(emptyList())
      .toLiveData()

  /**
   * Built the same way as widgets, but from tips().
   */
  val unusedWidgets = feedRepository.tips()
      .map { keys -> keys.map { toWidgetState(it.type) } }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .onErrorReturnItem(emptyList())
      .toLiveData()

  /**
   * Nothing is saved, so pending edits are lost if the view model's state is restored from a
   * Bundle.
   */
  override fun saveState(): Bundle = Bundle()

  override fun restoreState(state: Bundle?) {
    // nothing by default
  }

  /**
   * The reverse of toWidgetState, keyed by state id; for example, 1001 becomes Category.FOOD. Any
   * other id throws, and because saveChanges builds its list eagerly, the throw escapes
   * saveChanges itself.
   */
  private fun toWidgetType(item: WidgetItem): Category {
    when (item.getStateId()) {
      1001 -> return Category.FOOD
      1000 -> return Category.ACTIVITY
      1002 -> return Category.WATER
      1003 -> return Category.WEIGHT
      1008 -> return Category.WELLNESS
      1009 -> return Category.TIPS
      1010 -> return Category.FASTING
    }
    throw IllegalArgumentException("unhandled widget state: $item")
  }

  /**
   * The when has no else, so each Category value must have a branch. FASTING returns
   * FastingWidgetFragment.widgetInfo, whereas the other branches construct a new tab.
   */
  private fun toWidgetState(category: Category): WidgetItem {
    return when (category) {
      Category.FOOD -> FoodTab()
      Category.ACTIVITY -> ActivityTab()
      Category.WATER -> WaterTab()
      Category.WEIGHT -> WeightTab()
      Category.WELLNESS -> WellnessTab()
      Category.TIPS -> TipsTab()
      Category.FASTING -> FastingWidgetFragment.widgetInfo
    }
  }

  fun saveChanges() {
    // For each available widget that is also in pendingOn, this logs a Switch On event and sets
    // the matching property to true. For example, id 1002 logs EditWidgets_Water and sets
    // WidgetWater true. An id not listed here throws.
    pendingOn?.run {
      unusedWidgets.value?.map {
        if (contains(it)) {
          when (it.getStateId()) {
            1000 -> {
              AnalyticsTracker.trackEvent("EditWidgets_Activity", "Switch" to "On")
              AnalyticsTracker.setProperty("WidgetActivity", true)
            }
            1002 -> {
              AnalyticsTracker.trackEvent("EditWidgets_Water", "Switch" to "On")
              AnalyticsTracker.setProperty("WidgetWater", true)
            }
            1003 -> {
              AnalyticsTracker.trackEvent("EditWidgets_Weight", "Switch" to "On")
              AnalyticsTracker.setProperty("WidgetWeight", true)
            }
            1008 -> {
              AnalyticsTracker.trackEvent("EditWidgets_Wellness", "Switch" to "On")
              AnalyticsTracker.setProperty("WidgetWellness", true)
            }
            1010 -> {
              AnalyticsTracker.trackEvent("EditWidgets_Fasting", "Switch" to "On")
              AnalyticsTracker.setProperty("WidgetFasting", true)
            }
            else -> throw IllegalArgumentException("unhandled widget state: $it")
          }
        }
      }
    }
    // Mirrors the block above for widgets in use that are in pendingOff, logging Off and setting
    // the property to false.
    pendingOff?.run {
      widgets.value?.map {
        if (contains(it)) {
          when (it.getStateId()) {
            1000 -> {
              AnalyticsTracker.trackEvent("EditWidgets_Activity", "Switch" to "Off")
              AnalyticsTracker.setProperty("WidgetActivity", false)
            }
            1002 -> {
              AnalyticsTracker.trackEvent("EditWidgets_Water", "Switch" to "Off")
              AnalyticsTracker.setProperty("WidgetWater", false)
            }
            1003 -> {
              AnalyticsTracker.trackEvent("EditWidgets_Weight", "Switch" to "Off")
              AnalyticsTracker.setProperty("WidgetWeight", false)
            }
            1008 -> {
              AnalyticsTracker.trackEvent("EditWidgets_Wellness", "Switch" to "Off")
              AnalyticsTracker.setProperty("WidgetWellness", false)
            }
            1010 -> {
              AnalyticsTracker.trackEvent("EditWidgets_Fasting", "Switch" to "Off")
              AnalyticsTracker.setProperty("WidgetFasting", false)
            }
            else -> throw IllegalArgumentException("unhandled widget state: $it")
          }
        }
      }
    }
    // Save current list
    pendingOn?.run {
      // Each pending item is turned into a RepresentationKey.Widget through toWidgetType. The
      // subscription goes to addDisposable, and errors are only logged through Timber.
      feedRepository.addWidgets(map { RepresentationKey.Widget(toWidgetType(it)) })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({ }, Timber::e)
          .also { addDisposable(it) }
    }
    // Both lists are cleared right after subscribing, not when the save completes; the keys passed
    // to addWidgets were already built, so clearing does not change that request.
    pendingOn = null
    pendingOff = null
  }

}
