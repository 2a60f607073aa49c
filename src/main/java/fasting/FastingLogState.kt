/*
 * Its single loaded variant carries the fasts that the log sheet lists.
 */
package fasting

import fasting.model.Fast

sealed interface FastingLogState {

    class FastingLogLoaded(val fasts: List<Fast>) : FastingLogState

}
