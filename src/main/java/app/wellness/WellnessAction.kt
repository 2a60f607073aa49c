/*
 * Actions fed to the reducer; a loaded entry replaces the whole wellness value.
 */
package app.wellness

import app.nutrition.WellnessEntry

sealed interface WellnessAction {
  class WellnessLoaded(val wellness: WellnessEntry) : WellnessAction
}
