/*
 * Settings store for reminders that claims only the ten reminder keys isKeyIgnored does not
 * exclude, rebuilds its state from preferences on each request and supplies writers.
 */
package app.reminder

import store.SettingsStore
import settings.PrefsEditor

class ReminderStore(editor: PrefsEditor) : SettingsStore<ReminderSource>(editor) {
    private val preferences = ReminderPreferences(editor)
    override fun handlesKey(s: String): Boolean {
        return preferences.isReminderKey(s) && !isKeyIgnored(s)
    }
    override fun currentState(): ReminderSource {
        return preferences.buildSettings()
    }
    fun getWriter(): ReminderEditor {
        return preferences.writer()
    }
}
