/*
 * Reads the pager's target page, where a running scroll will end, on each call.
 */
package app.calendar2

import androidx.compose.foundation.pager.PagerState
import kotlin.jvm.internal.Lambda

class TargetPageGetter(private val state: PagerState) : Lambda<Int>(0), Function0<Int> {
    override fun invoke(): Int = state.targetPage
}
