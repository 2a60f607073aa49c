/*
 * Main-screen FAB setup: either a set of FAB item types to exclude, or diagram data.
 */
package keto.droid.lappir.com.ketodiettracker.presentation.main

import app.diagram.DiagramData
import fab.FabItemType as FabLayers

sealed interface MainFabConfig {
    class ExcludedFabConfig(val excludedFabItems: Set<FabLayers>) : MainFabConfig

    class DiagramFabConfig(val diagramData: DiagramData) : MainFabConfig
}
