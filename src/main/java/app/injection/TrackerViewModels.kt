package app.injection

import wellness.glucose.GlucoseDialogViewModel

/**
 * View-model getters of the tracker screens (part E): water, weight, fasting, exercise, wellness, calendar. Each getter builds a new view model from the singletons of [graph];
 * [AppComponent2] implements this interface.
 */
interface TrackerViewModels {
    val graph: AppGraph

    /** The wellness card's glucose sheet; activity-scoped, shared by the card and the sheet. */
    fun glucoseDialogViewModel() = GlucoseDialogViewModel(graph.dispatchers)
}
