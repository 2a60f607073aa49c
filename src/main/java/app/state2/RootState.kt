/*
 * Root state starts with the splash shown; calcFullyPassed and screen stay null until assigned.
 */
package app.state2

import keto.droid.zenrovel.com.ketodiettracker.presentation.entrypoints.EntryDestination

data class RootState(
    val calcFullyPassed: Boolean? = null,
    val screen: EntryDestination? = null,
    val splashScreen: Boolean = true
)
