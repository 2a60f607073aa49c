package app.injection

import android.content.Context
import androidx.fragment.app.Fragment
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp

// The ways screens reach the app component: `component`, `component()`, `appComponent` and
// `appComponent()`, on fragments and on activities (any Context).

/** The app component, from a fragment. */
val Fragment.component: AppComponent2 get() = KetoDietTrackerApp.mainComponent

/** The app component, from a fragment. */
fun Fragment.component(): AppComponent2 = KetoDietTrackerApp.mainComponent

/** The app component, from a fragment. */
val Fragment.appComponent: AppComponent2 get() = KetoDietTrackerApp.mainComponent

/** The app component, from a fragment. */
fun Fragment.appComponent(): AppComponent2 = KetoDietTrackerApp.mainComponent

/** The app component, from an activity or any other Context. */
val Context.component: AppComponent2 get() = KetoDietTrackerApp.mainComponent

/** The app component, from an activity or any other Context. */
fun Context.component(): AppComponent2 = KetoDietTrackerApp.mainComponent

/** The app component, from an activity or any other Context. */
val Context.appComponent: AppComponent2 get() = KetoDietTrackerApp.mainComponent

/** The app component, from an activity or any other Context. */
fun Context.appComponent(): AppComponent2 = KetoDietTrackerApp.mainComponent
