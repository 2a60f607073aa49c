package app.settings

/**
 * Base of the builders that collect settings values before building a settings snapshot (see
 * app.reminder.ReminderSettings.Builder).
 */
abstract class SettingsBuilder
