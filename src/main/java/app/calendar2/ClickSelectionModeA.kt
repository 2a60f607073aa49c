/*
 * Zero-argument click callback that, when invoked, sends a SelectionModeEvent carrying its fixed
 * selection mode to the listener.
 */
package app.calendar2

import kotlin.jvm.internal.Lambda

public class ClickSelectionModeA(
    private val onEvent: Function1<PagerEvent, Unit>,
    private val selectionMode: SelectionMode
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onEvent.invoke(PagerEvent.SelectionModeEvent(selectionMode))
    }
}
