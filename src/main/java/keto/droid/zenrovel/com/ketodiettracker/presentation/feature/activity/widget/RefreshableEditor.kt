/*
 * Makes an exercise editor redraw on every value change by default and ignore row activation,
 * unless an implementer overrides either.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.feature.activity.widget

/**
 * An editor of a logged exercise whose labels follow its values: as an [ExerciseItemHolder] it is
 * told by its value watchers when a value changes, and then refreshes.
 */
interface RefreshableEditor : ExerciseItemHolder {
    fun refresh()

    override fun onValueChanged() = refresh()

    override fun onRowActivated() {}
}
