/*
 * Writes app state into Crashlytics custom keys so that crash reports carry it: country code, app
 * start time, six ViewState values and the enabled widgets. Each companion function fetches the
 * Crashlytics singleton itself, and nothing is stored in this class.
 */
package app.helpers

import app.diet.ViewState
import app.diet.WidgetItem
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Date

abstract class CrashReporter {
    companion object {
        // Maps a widget type id to its Crashlytics key
        private fun keyForWidget(widgetId: Int): String {
            // Any id other than 1000 to 1003 maps to an empty key name.
            return when (widgetId){
                1000 -> "ACTIVITY_WIDGET_ENABLED"
                1001 -> "FOOD_WIDGET_ENABLE"
                1002 -> "WATER_WIDGET_ENABLE"
                1003 -> "WEIGHT_WIDGET_ENABLE"
                else -> ""
            }
        }
        fun setCountryCode(countryCode: String){
            FirebaseCrashlytics.getInstance().setCustomKey("COUNTRY_CODE", countryCode)
        }

        fun logAppStart(){
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey("APP_START_LONG", System.currentTimeMillis())
            // Records the same moment as readable text, formatted in an English locale through
            // formatDateWith.
            crashlytics.setCustomKey("APP_START_STRING", Date(System.currentTimeMillis()).formatDateWith("dd-M-yyyy hh:mm:ss"))
        }

        fun setPreferenceKeys(preferences : ViewState)
        {
            val crashlytics = FirebaseCrashlytics.getInstance()
            // Each key takes the ViewState field written on its line. Boolean fields are stored as
            // boolean keys, and selectedPosition is stored as an integer.
            crashlytics.setCustomKey("BREAKDOWN_BY_MEAL_ENABLED", preferences.isLoading)
            crashlytics.setCustomKey("COUNT_NET_CARB_ENABLED", preferences.isReady)
            crashlytics.setCustomKey("ADD_BURNED_CALS_TO_GOAL_ENABLED", preferences.isExpanded)
            crashlytics.setCustomKey("EXPORT_TO_HEALTH_APP_MODE_ENABLED", preferences.isVisible)
            crashlytics.setCustomKey("FREE_MEALS_LIMIT", preferences.selectedPosition)
            crashlytics.setCustomKey("IS_FITBIT_ENABLED", preferences.isEnabled)
        }

        fun setFeatureFlags(list: List<WidgetItem>)
        {
            for (widget in list) {
                // Only sets true for widgets in the list. Keys for widgets left out of the list
                // keep whatever value they had before.
                FirebaseCrashlytics.getInstance().setCustomKey(keyForWidget(widget.stateId), true)
            }
        }
    }
}
