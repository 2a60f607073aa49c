/*
 * Year, month and day edits or a whole date rewrite the held date, while picker and dismiss
 * requests only produce effects.
 */
package app.goals

import time.DayDate as DateHelper

internal sealed interface DateChangerEvent : DateEvent {

    class SetYear(val year: Int) : DateChangerEvent

    class SetMonth(val month: Int) : DateChangerEvent

    class SetDay(val day: Int) : DateChangerEvent

    class SetDate(val date: DateHelper) : DateChangerEvent

    object OpenPicker : DateChangerEvent

    object Dismiss : DateChangerEvent
}
