/*
 * Declares the events that change the main screen's state. Loads of the rings' data and of the add
 * button's entries are plain MainEvent values, while the user's toggles form the UserEvent
 * subtype, so a handler can match the whole set or only the user's actions.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.main

import app.diagram.DiagramData
import fab.FabItemType

/**
 * What changes the main screen's state: the rings' data and the add button's water and activity
 * entries as they load, and what the user does ([UserEvent]).
 */
sealed interface MainEvent {
    class DiagramLoaded(val diagram: DiagramData) : MainEvent

    class FabsLoaded(val fabs: Set<FabItemType>) : MainEvent
}

/**
 * What the user does on the main screen: [ExpandedChanged] when the card list is shown or left (the
 * add button shows only over the list), [LoadingChanged] when the add button's menu opens or closes.
 */
sealed interface UserEvent : MainEvent {
    class ExpandedChanged(val value: Boolean) : UserEvent

    class LoadingChanged(val value: Boolean) : UserEvent
}
