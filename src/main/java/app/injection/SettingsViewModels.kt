package app.injection

import app.zenrolin.ZenroLinViewModel

/**
 * View-model getters of the tips, settings, drawer and widget screens (part F). Each getter builds a new view model from the singletons of [graph];
 * [AppComponent2] implements this interface.
 */
interface SettingsViewModels {
    val graph: AppGraph

    fun zenroLinViewModel(): ZenroLinViewModel = ZenroLinViewModel(graph.dispatchers)
}
