/*
 * Turns raw touches into a hold signal and a tap. A press reports hold true, and a release or
 * cancel reports false. A release within 200 ms and less than 20 pixels from the press point on
 * each axis also calls onClick and the view's performClick.
 */
package app.tips

import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

class HoldClickTouchListener(
    private val onHold: (Boolean) -> Unit,
    private val onClick: () -> Unit,
) : View.OnTouchListener {
    private var downPoint = Pair(0f, 0f)

    private fun isNearDownPoint(eventX: Float, eventY: Float): Boolean {
        return abs(eventX - downPoint.first) < MAX_DOTS &&
            abs(eventY - downPoint.second) < MAX_DOTS
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event == null) return false
        val eventDuration = event.eventTime - event.downTime
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                onHold.invoke(true)
                downPoint = Pair(event.x, event.y)
                true
            }

            MotionEvent.ACTION_UP -> {
                onHold.invoke(false)
                // For example, a release at 150 ms, 12 px from the press is a click; one at 250
                // ms, or 25 px off, is not.
                if (eventDuration < 200 && isNearDownPoint(event.x, event.y)) {
                    onClick.invoke()
                    v?.performClick()
                }
                true
            }

            MotionEvent.ACTION_CANCEL -> {
                onHold.invoke(false)
                true
            }

            else -> false
        }
    }

    private companion object {
        const val MAX_DOTS = 20f
    }
}
