/*
 * Effects the view model publishes: close, show the picker, or confirm.
 */
package app.goals

import time.DayDate as DateHelper

internal sealed interface DateChangerEffect {

    object Close : DateChangerEffect

    class ShowPicker(val date: DateHelper?) : DateChangerEffect

    object Confirm : DateChangerEffect
}
