package app.injection

/**
 * View-model getters of the app shell and food screens (part C): entry flow, food search and info, recipes in the diary. Each getter builds a new view model from the singletons of [graph];
 * [AppComponent2] implements this interface.
 */
interface ShellViewModels {
    val graph: AppGraph
}
