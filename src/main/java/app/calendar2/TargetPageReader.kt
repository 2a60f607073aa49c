/*
 * Returns the pager's live targetPage on every call, so callers see where an ongoing scroll is
 * heading.
 */
package app.calendar2

import androidx.compose.foundation.pager.PagerState
import kotlin.jvm.internal.Lambda

public class TargetPageReader(private val state: PagerState) : Lambda<Int>(0), Function0<Int> {
    override fun invoke(): Int {
        return state.targetPage
    }
}
