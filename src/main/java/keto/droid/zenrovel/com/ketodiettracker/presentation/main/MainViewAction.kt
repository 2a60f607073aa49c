package keto.droid.zenrovel.com.ketodiettracker.presentation.main

/**
 * An action of the main screen's view (the base of [MainAction]'s enabled and disabled actions).
 */
interface MainViewAction
