package app.goals

/**
 * An input the start-date picker's state is reduced with (the field edits and the date set by the
 * weight card); [DateChangerEvent] is one.
 */
internal interface DateEvent
