package keto.droid.lappir.com.ketodiettracker.presentation

import android.app.Application
import app.injection.AppComponent2
import timber.log.Timber

/**
 * The Application: plants the log and creates the app component at start; screens reach the
 * component through the static accessors below.
 */
class KetoDietTrackerApp : Application() {

    override fun onCreate() {
        super.onCreate()
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        component = AppComponent2(this)
    }

    companion object {
        private var component: AppComponent2? = null

        /** The app component; set in [onCreate], before any activity starts. */
        @JvmStatic
        val mainComponent: AppComponent2
            @JvmName("requireMainComponent")
            get() = checkNotNull(component) { "KetoDietTrackerApp has not been created yet" }

        @JvmStatic
        fun getMainComponent(): AppComponent2 = mainComponent

        @JvmStatic
        fun appComponent(): AppComponent2 = mainComponent

        @JvmStatic
        fun getAppComponent(): AppComponent2 = mainComponent
    }
}
