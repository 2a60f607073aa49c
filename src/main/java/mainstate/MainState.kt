package mainstate

import app.diagram.DiagramData
import fab.FabItemType
import fab.MealTypes

/**
 * The main screen's state: the macro rings' data, the water and activity entries of the add button
 * (each one only while its card is not on the home screen), whether the add button shows
 * ([loading]: the card list is on screen) and whether its menu is open ([expanded]).
 */
data class MainState(
    val diagram: DiagramData = DiagramData(),
    val fabs: Set<FabItemType> = emptySet(),
    val expanded: Boolean = false,
    val loading: Boolean = false,
) {
    /** The add button's entries in menu order: the four meals, then water and activity as [fabs] holds them. */
    val fabItems: List<FabItemType>
        get() = MealTypes.INSTANCE.all.filterIsInstance<FabItemType>().filter { it in fabs || it !in MealTypes.INSTANCE.extra }
}
