/*
 * Bottom sheet telling the user that a tip is locked and offering the upgrade purchase. With the
 * count_timer argument it counts down to time_start plus time_duration, rewriting the text each
 * tick in HH:mm:ss and dismissing itself when the countdown ends. Otherwise it shows the duration
 * as whole hours.
 */
package app.tips2

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.helpers.showBottomSheetOnce
import com.soywiz.klock.DateTime
import com.soywiz.klock.TimeFormat
import com.soywiz.klock.TimeSpan
import keto.droid.zenrovel.com.ketodiettracker.R
import keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases.PurchaseDialog
import ui.base.BaseBottomSheetDialogFragment
import ui.timer.CountdownController
import ui.timer.TimerData

class TipLockedBottomSheet : BaseBottomSheetDialogFragment() {
    override fun getLayoutResId(): Int = R.layout.fragment_bottom_sheet_tip_locked
    lateinit var lockText: TextView
    lateinit var becomeProButton: Button

    /**
     * The tick callback writes lockText, which is assigned in onViewCreated before the timer is
     * started.
     */
    private val countdownWidget = CountdownController(
        onTickCallback = { _, remained ->
            lockText.text = getString(R.string.tips_widget_blocker_message, TimeFormat("HH:mm:ss").format(remained))
        },
        onFinishCallback = {
            dismiss()
        })

    /**
     * This is true only between onPause and the next onResume, so the first resume after the view
     * is created does not start a second countdown.
     */
    private var timerPaused = false

    /**
     * The timer is cancelled here and restarted in onResume with the time remaining at that moment.
     */
    override fun onPause() {
        super.onPause()
        countdownWidget.cancelTimer()
        timerPaused = true
    }

    override fun onResume() {
        super.onResume()
        if (timerPaused && arguments?.getBoolean("count_timer") == true) {
            // The remaining time is recomputed from the stored end moment, so time spent paused
            // still counts down. Missing arguments default to 0.0.
            val end = DateTime(arguments?.getDouble("time_start") ?: 0.0) +
                    TimeSpan(arguments?.getDouble("time_duration") ?: 0.0)
            countdownWidget.timerData = TimerData.SimpleTimerData(end - DateTime.now())
            countdownWidget.startTimer()
        }
        timerPaused = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        timerPaused = false
        lockText = view.findViewById(R.id.tv_lock_text)
        becomeProButton = view.findViewById(R.id.btn_become_pro)
        becomeProButton.setOnClickListener {
            onBecomeProClicked(it)
        }
        val enableTimer = arguments?.getBoolean("count_timer") ?: false
        val start = DateTime(arguments?.getDouble("time_start") ?: 0.0)
        val duration = TimeSpan(arguments?.getDouble("time_duration") ?: 0.0)

        // Without count_timer, the else branch shows whole hours: a 90-minute duration gives 1.5
        // hours, shown as 1 because toInt truncates.
        if (enableTimer) {
            // Count-down timer should be used
            val end = start + duration
            val remained = end - DateTime.now()
            lockText.text =
                    getString(R.string.tips_widget_blocker_message, TimeFormat("HH:mm:ss").format(remained))

            val timerData = TimerData.SimpleTimerData(remained)
            countdownWidget.timerData = timerData
            countdownWidget.startTimer()
        } else {
            // A predefined duration should be used
            val hours = duration.hours

            // The plural form and the number shown are both the whole hour count (the plural takes
            // an integer, %d).
            lockText.text = getString(
                    R.string.tips_widget_blocker_messageInHours,
                    resources.getQuantityString(
                            R.plurals.tips_widget_blocker_hours,
                            hours.toInt(),
                            hours.toInt()))
        }
    }

    private fun onBecomeProClicked(view: View) {
        // Opens the purchase dialog through showBottomSheetOnce on the parent fragment manager,
        // then closes this sheet.
        parentFragmentManager.showBottomSheetOnce(PurchaseDialog::class.java)
        dismiss()
    }

    companion object
}
