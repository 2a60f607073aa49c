/*
 * Widget state holding one wellness entry, starting from WellnessEntry's defaults.
 */
package app.wellness

import app.nutrition.WellnessEntry

data class WellnessWidgetState(val wellness: WellnessEntry = WellnessEntry())
