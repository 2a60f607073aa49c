package app.injection

import app.ui.ketones.KetonesViewModel

/**
 * View-model getters of the app shell and food screens (part C): entry flow, food search and info, recipes in the diary. Each getter builds a new view model from the singletons of [graph];
 * [AppComponent2] implements this interface.
 */
interface ShellViewModels {
    val graph: AppGraph

    /** The wellness card's ketones sheet; activity-scoped, shared by the card and the sheet. */
    fun ketonesViewModel() = KetonesViewModel(graph.dispatchers)
}
