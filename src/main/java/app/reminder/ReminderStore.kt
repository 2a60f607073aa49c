package app.reminder

import app.settings.SettingsStore
import settings.PrefsEditor

class ReminderStore(editor: PrefsEditor) : SettingsStore(editor) {
    private val preferences = ReminderPreferences(editor)
    /**
     * A key belongs here only when it is a reminder key and isIgnoredKey does not exclude it.
     */
    override fun handlesKey(s: String?): Boolean {
        return preferences.isReminderKey(s) && !isIgnoredKey(s)
    }
    override fun currentSettings(): ReminderSource {
        return preferences.buildSettings()
    }
    fun getWriter(): ReminderEditor {
        return preferences.writer()
    }
}
