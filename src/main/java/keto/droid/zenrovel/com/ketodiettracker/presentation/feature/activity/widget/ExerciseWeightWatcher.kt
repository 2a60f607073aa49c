package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget

import ui.text.NoteTextWatcher as SimpleTextWatcher

class ExerciseWeightWatcher(private val exerciseItemHolder: ExerciseItemHolder,
                            private val onNewValue : (Float) -> Unit): SimpleTextWatcher() {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        // An empty field is reported as -1
        val weight = if (s.isNullOrEmpty()) {
            -1f
        } else {
            // Text that is not a number is also reported as -1.
            s.toString().toFloatOrNull() ?: -1f
        }

        onNewValue(weight)

        // The holder is notified after the callback, so it sees the new value.
        exerciseItemHolder.onValueChanged()
    }
}
