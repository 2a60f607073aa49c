/*
 * Reads and writes seek bar progress as a fraction of max; writing truncates.
 */
package app.seekbar

import androidx.appcompat.widget.AppCompatSeekBar

var AppCompatSeekBar.progressF: Float
    get() {
        return progress.toFloat() / max
    }
    set(value) {
        progress = (value * max).toInt()
    }
