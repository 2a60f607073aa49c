package app.injection

/**
 * View-model getters of the tracker screens (part E): water, weight, fasting, exercise, wellness, calendar. Each getter builds a new view model from the singletons of [graph];
 * [AppComponent2] implements this interface.
 */
interface TrackerViewModels {
    val graph: AppGraph
}
