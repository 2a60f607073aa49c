/*
 * Process start-up. onCreate plants a debug log tree and builds the app component into a companion
 * field. It then hands settings, analytics and the database helper to AppInjector, sets up
 * analytics tracking and creates the reminder notification channel. Other code reads the component
 * through the companion getters, which all return the same instance and throw if called before
 * onCreate. The Zendesk support setup happens separately, only when first asked for.
 */
package keto.droid.lappir.com.ketodiettracker.presentation

import alarms.ReminderNotifications
import android.app.Application
import android.content.Context
import app.di.ContextAuxFactory
import app.di.FirebaseAnalyticsFactory
import app.di.FirebaseModule
import app.di.PreferencesModule
import app.helpers.AnalyticsTracker
import app.init.AppInjector
import app.injection.AppComponent2
import app.settings.SettingsSharedSource
import com.google.firebase.analytics.FirebaseAnalytics
import keto.droid.lappir.com.ketodiettracker.R
import timber.log.Timber
import translation.TranslationStore
import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk
import zendesk.support.Support

/**
 * The Application: plants the log and creates the app component at start; screens reach the
 * component through the static accessors below.
 */
class KetoDietTrackerApp : Application() {

    /** The fields that app/init/AppInjector writes at start, as Dagger's members injector would. */
    @JvmField var appSettingsSharedSource: SettingsSharedSource? = null
    @JvmField var analytics: FirebaseAnalytics? = null
    @JvmField var globalTranslationProvider: TranslationStore? = null

    override fun onCreate() {
        super.onCreate()
        // Planting only when there is no tree yet keeps two debug trees from writing every log
        // line twice.
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        // This must come before the AppInjector calls, because setCache reads the settings source
        // through mainComponent, which throws while component is null.
        component = AppComponent2(this)
        AppInjector.setCache(this, mainComponent.settingsSharedSource)
        AppInjector.setTracker(this, FirebaseAnalyticsFactory.provideFirebaseAnalytics(FirebaseModule(), this))
        AppInjector.setDatabase(this, ContextAuxFactory.provideContextAux(PreferencesModule(), this))
        AnalyticsTracker.init(this)
        ReminderNotifications.createReminderChannel(this)
    }

    companion object {
        /**
         * Null until onCreate, and only onCreate writes it.
         */
        private var component: AppComponent2? = null

        /** The app component; set in [onCreate], before any activity starts. */
        @JvmStatic
        val mainComponent: AppComponent2
            @JvmName("requireMainComponent")
            get() = checkNotNull(component) { "KetoDietTrackerApp has not been created yet" }

        /**
         * Aliases of mainComponent: each returns the same component, and each throws the same
         * IllegalStateException before onCreate.
         */
        @JvmStatic
        fun getMainComponent(): AppComponent2 = mainComponent

        @JvmStatic
        fun appComponent(): AppComponent2 = mainComponent

        @JvmStatic
        fun getAppComponent(): AppComponent2 = mainComponent

        /**
         * Zendesk (the support screens) is set up on first use only, with an anonymous identity.
         */
        @JvmStatic
        fun initZendeskIfNeeded(context: Context) {
            // Returning early keeps a second call from initialising again and replacing the
            // identity.
            if (Zendesk.INSTANCE.isInitialized) return
            Zendesk.INSTANCE.init(
                context,
                context.getString(R.string.zendesk_url),
                context.getString(R.string.zendesk_app_id),
                context.getString(R.string.zendesk_oauth_client_id),
            )
            Support.INSTANCE.init(Zendesk.INSTANCE)
            Zendesk.INSTANCE.setIdentity(AnonymousIdentity())
        }
    }
}
