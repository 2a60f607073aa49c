/*
 * Sorts tips into bands: alarms first, then plain tips with no read time, then timer-active tips,
 * then tips awaiting start, then plain tips with a read time. Ties within a band break on
 * ascending orderNumber, and among alarms those without a read time come first.
 */
package app.model

internal object RecipeOrderComparator : Comparator<TipDto> {
    override fun compare(a: TipDto, b: TipDto): Int =
        when {
            // A tip awaiting start ranks below plain tips with no read time but above those that
            // have one.
            a.isAwaitingStart() -> when {
                b.isTimerActive() -> 1
                b.isAlarm -> 1
                b.isAwaitingStart() -> a.orderNumber - b.orderNumber
                !b.hasReadTime() -> 1
                else -> -1
            }
            a.isTimerActive() -> when {
                b.isTimerActive() -> a.orderNumber - b.orderNumber
                b.isAwaitingStart() -> -1
                b.isAlarm -> 1
                b.hasReadTime() -> -1
                else -> 1
            }
            a.isAlarm -> when {
                !b.isAlarm -> -1
                // false compares below true, so an alarm without a read time sorts first.
                a.hasReadTime() != b.hasReadTime() -> a.hasReadTime().compareTo(b.hasReadTime())
                else -> a.orderNumber - b.orderNumber
            }
            b.isTimerActive() -> if (a.hasReadTime()) 1 else -1
            b.isAwaitingStart() -> if (a.hasReadTime()) 1 else -1
            b.isAlarm -> 1
            a.hasReadTime() != b.hasReadTime() -> a.hasReadTime().compareTo(b.hasReadTime())
            else -> a.orderNumber - b.orderNumber
        }
}
