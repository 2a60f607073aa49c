/*
 * Settings store for the translation locale key, building its state from TranslationPrefs.
 */
package translation

import settings.PrefsEditor
import store.SettingsStore
import io.reactivex.rxjava3.core.Observable

class TranslationStore(editor: PrefsEditor) : SettingsStore<TranslationState>(editor) {

    private val preferences = TranslationPrefs(editor)

    override fun handlesKey(prefsKey: String): Boolean =
        preferences.isLocaleKey(prefsKey) && !isKeyIgnored(prefsKey)

    /**
     * Each call clears the override flag, so a change is reported only once.
     */
    override fun currentState(): TranslationState =
        preferences.loadState()

    /**
     * Creates a new listener object on every access.
     */
    val listener get() = preferences.createListener()

    fun observeTranslations(): Observable<TranslationState> = provideSubscription().toObservable()
}
