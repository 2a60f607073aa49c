/*
 * Zero-argument click callback that, when invoked, sends a SelectionModeToggleEvent for its fixed
 * selection mode to the listener.
 */
package app.calendar2

import kotlin.jvm.internal.Lambda

public class ClickSelectionModeB(
    private val onEvent: Function1<PagerEvent, Unit>,
    private val selectionMode: SelectionMode
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onEvent.invoke(PagerEvent.SelectionModeToggleEvent(selectionMode))
    }
}
