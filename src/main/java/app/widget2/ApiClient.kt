/*
 * Reads come back as Flowable streams, and addWidgets writes as a Completable. showTip and
 * dismissTip return nothing, so their effect is seen only through tipsInUse.
 */
package app.widget2

import app.nutrition.RepresentationKey
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

/**
 * The home screen's cards kept in preferences ([WidgetRepository]): the widgets in use in their
 * order, the widgets not in use, and the tip cards (subscription, alarms, version blocker,
 * feedback) that are shown.
 */
interface ApiClient {

    /**
     * The list order is the card order, as saved by addWidgets.
     */
    fun widgetsInUse(): Flowable<List<RepresentationKey.Widget>>

    /** The widgets that are not in use, offered in the edit dialog's available list. */
    fun tips(): Flowable<List<RepresentationKey.Widget>>

    /**
     * These are the tip cards currently shown, each a RepresentationKey.Tip rather than a Widget.
     */
    fun tipsInUse(): Flowable<List<RepresentationKey.Tip>>

    /** Saves [list] as the widgets in use, in its order. */
    fun addWidgets(list: List<RepresentationKey.Widget>): Completable

    /**
     * The call returns nothing to wait on.
     */
    fun showTip(tipToShow: RepresentationKey.Tip)

    /**
     * This call is not awaited either, unlike addWidgets.
     */
    fun dismissTip(tipToDismiss: RepresentationKey.Tip)
}
