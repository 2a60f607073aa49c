/*
 * Declares the two callbacks a row or editor of exercise values receives: a value change and the
 * row being picked.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget

/**
 * A row or editor of an exercise's values: told when one of its value fields changes and when the
 * row is picked.
 */
interface ExerciseItemHolder {
    fun onValueChanged()

    fun onRowActivated()
}
