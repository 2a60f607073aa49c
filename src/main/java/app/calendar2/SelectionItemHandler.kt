/*
 * Date callback that turns a chosen date into an ItemSelectEvent, using the date's encoded value
 * as the item index.
 */
package app.calendar2

import com.soywiz.klock.Date as DateHelper
import kotlin.jvm.internal.Lambda

class SelectionItemHandler(
    private val onEvent: Function1<PagerEvent, Unit>,
    private val selectionMode: SelectionMode
) : Lambda<Unit>(1), Function1<DateHelper, Unit> {
    override fun invoke(date: DateHelper) {
        selectItem(index = date.encoded)
    }
    private fun selectItem(index: Int) {
        // multiSelect keeps its default of true; only the index and the mode are set here.
        onEvent.invoke(
            PagerEvent.ItemSelectEvent(
                index = index,
                selectionMode = selectionMode
            )
        )
    }
}
