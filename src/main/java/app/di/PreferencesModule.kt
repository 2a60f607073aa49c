/*
 * Builds preference-backed stores, each on the default SharedPreferences of the given context.
 * Most wrap them in PrefsEditor; the prefs helper, app settings and user settings use PrefsStore
 * instead. No wrapper is shared: every call builds a new wrapper around the same underlying
 * preferences. provideDietManager wires several of these stores together with other repositories
 * into the PreferencesRepository.
 */
package app.di

import android.content.Context
import android.preference.PreferenceManager
import app.reminder.ReminderStore
import app.settings.AppSettings
import app.settings.AppSettingsRxSource
import app.settings.PrefsStore
import app.settings.SharedPrefsAppSettings
import app.widget2.ApiClient
import app.widget2.WidgetRepository
import app.data.repository.WaterRepository
import app.faq.FaqRepository
import app.settings.SettingsSharedSource
import app.store.DietManagerImpl
import app.store.PreferencesRepository
import com.squareup.moshi.Moshi
import mapping.Mapper
import app.goal.Cache
import app.settings2.AppOptionsProvider
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.StatisticsRepository
import translation.TranslationStore
import settings.PrefsEditor
import settings.SettingsRepository
import settings.SettingsRepository2

class PreferencesModule {

    /**
     * Context is nullable here and passed straight to getDefaultSharedPreferences.
     */
    fun provideAlarmProvider(context: Context?): ReminderStore =
        ReminderStore(PrefsEditor(PreferenceManager.getDefaultSharedPreferences(context)))

    fun provideAppOptionsProvider(context: Context?): AppOptionsProvider =
        AppOptionsProvider(PrefsEditor(PreferenceManager.getDefaultSharedPreferences(context)))

    fun provideDietTemplateProvider(context: Context?): Cache =
        Cache(PrefsEditor(PreferenceManager.getDefaultSharedPreferences(context)))

    /**
     * The moshi!! assertion throws NullPointerException when no Moshi is supplied.
     */
    fun provideJsonPreferenceStore(context: Context?, moshi: Moshi?): ApiClient =
        WidgetRepository(PrefsEditor(PreferenceManager.getDefaultSharedPreferences(context)), moshi!!)

    /**
     * Arguments are positional and the order differs from the parameter list: weightRepository
     * goes fifth and weightUnitsConverter last, so reordering either side silently swaps them.
     */
    fun provideDietManager(
        dietTemplateProvider: Cache,
        appOptionsProvider: AppOptionsProvider,
        alarmProvider: ReminderStore,
        assetsManager: FaqRepository,
        weightUnitsConverter: Mapper,
        waterRepository: WaterRepository,
        appSettingsSharedSource: SettingsSharedSource,
        weightRepository: StatisticsRepository
    ): PreferencesRepository =
        DietManagerImpl(
            dietTemplateProvider,
            appOptionsProvider,
            alarmProvider,
            assetsManager,
            weightRepository,
            waterRepository,
            appSettingsSharedSource,
            weightUnitsConverter
        )

    fun providePrefsHelper(context: Context): PrefsStore =
        PrefsStore(PreferenceManager.getDefaultSharedPreferences(context))

    /**
     * Layers an Rx-oriented source over SharedPrefsAppSettings, which reads through PrefsStore.
     */
    fun provideAppSettings(context: Context?): AppSettings =
        AppSettingsRxSource(
            SharedPrefsAppSettings(
                PrefsStore(PreferenceManager.getDefaultSharedPreferences(context))
            )
        )

    /**
     * Builds its own AppSettingsRxSource chain, separate from the one returned by
     * provideAppSettings, and wraps it in SettingsRepository2.
     */
    fun provideUserSettings(context: Context?): SettingsRepository =
        SettingsRepository2(
            AppSettingsRxSource(
                SharedPrefsAppSettings(
                    PrefsStore(PreferenceManager.getDefaultSharedPreferences(context))
                )
            )
        )

    /**
     * TranslationStore uses the PrefsEditor wrapper, like the reminder and cache stores.
     */
    fun provideNotificationPrefs(context: Context?): TranslationStore =
    TranslationStore(PrefsEditor(PreferenceManager.getDefaultSharedPreferences(context)))
}
