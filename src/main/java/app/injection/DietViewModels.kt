package app.injection

/**
 * View-model getters of the diet screens (part D): calculator, onboarding, goals, recipes. Each getter builds a new view model from the singletons of [graph];
 * [AppComponent2] implements this interface.
 */
interface DietViewModels {
    val graph: AppGraph
}
