/*
 * Turns a seek bar's integer progress into a float inside a settable range and passes it to
 * onChanged.
 */
package app.seekbar

import android.widget.SeekBar
import app.nutrition.rangeLength

class SeekBarProgressListener(private val onChanged: (progress: Float) -> Unit) : SeekBar.OnSeekBarChangeListener {

    private var range: ClosedFloatingPointRange<Float>? = null

    fun setRange(range: ClosedFloatingPointRange<Float>?) {
        this.range = range
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val range = range ?: return
        seekBar ?: return
        // Progress 30 of max 100, with range start 0 and length 200, yields 60. Programmatic
        // changes are reported as well as user changes.
        val step = range.rangeLength / seekBar.max
        onChanged(range.start + (step * progress))
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
