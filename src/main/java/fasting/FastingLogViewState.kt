package fasting

import fasting.model.Fast

/**
 * The fasts the log sheet lists, newest first as the repository gives them.
 */
data class FastingLogViewState(val fasts: List<Fast>)
