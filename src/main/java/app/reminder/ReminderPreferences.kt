/*
 * Persists the weigh-in reminder and four meal reminders in a PrefsEditor, each as an enable flag
 * plus a long under its own key pair. readSettings reads them on demand with per-reminder
 * defaults, buildSettings copies that reading into the shared ReminderSettings.Builder and builds,
 * and writer stores reminders back under the same keys. isReminderKey recognises exactly those ten
 * keys, so the key strings in writer, readSettings and isReminderKey must stay identical.
 */
package app.reminder

import app.diet.MealType
import app.diet.Reminder
import settings.PrefsEditor
import java.util.Calendar
import java.util.TimeZone

class ReminderPreferences(
    private val editor: PrefsEditor
) {
    /**
     * Every getter of the readSettings object is called once here, so the editor is read at this
     * moment. The values land in the companion-wide Builder, whose enabled flag is not set here
     * and keeps whatever an earlier withEnabled left.
     */
    fun buildSettings(): ReminderSource {
        return readSettings().run {
            ReminderSettings.Builder
                .withWeightIn(getWeightIn())
                .withBreakfast(getBreakfast())
                .withLunch(getLunch())
                .withDinner(getDinner())
                .withSnacks(getSnacks())
                .build()
        }
    }

    fun getEditor(): PrefsEditor = editor

    /**
     * Returns a fresh anonymous ReminderEditor on each call; it holds no state of its own and
     * writes through getEditor.
     */
    fun writer(): ReminderEditor {
        return object : ReminderEditor {

            /**
             * Writes isEnabled to the enable key and reminder.id to the time key, each through its
             * own edit() call; the other four setters follow the same pattern with their own keys.
             */
            override fun setDinner(reminder: Reminder) {
                getEditor().run {
                    edit()
                        .putBoolean("sp-key-dinner-alarm-enable", reminder.isEnabled)
                    edit()
                        .putLong("sp-key-dinner-alarm-time", reminder.id)
                }
            }

            override fun setWeightIn(reminder: Reminder) {
                getEditor().run {
                    edit()
                        .putBoolean("sp-key-weight-in-alarm-enable", reminder.isEnabled)
                    edit()
                        .putLong("sp-key-weight-in-alarm-time", reminder.id)
                }
            }

            override fun setSnacks(reminder: Reminder) {
                getEditor().run {
                    edit()
                        .putBoolean("sp-key-snacks-alarm-enable", reminder.isEnabled)
                    edit()
                        .putLong("sp-key-snacks-alarm-time", reminder.id)
                }
            }

            override fun setLunch(reminder: Reminder) {
                getEditor().run {
                    edit()
                        .putBoolean("sp-key-lunch-alarm-enable", reminder.isEnabled)
                    edit()
                        .putLong("sp-key-lunch-alarm-time", reminder.id)
                }
            }

            override fun setBreakfast(reminder: Reminder) {
                getEditor().run {
                    edit()
                        .putBoolean("sp-key-breakfast-alarm-enable", reminder.isEnabled)
                    edit()
                        .putLong("sp-key-breakfast-alarm-time", reminder.id)
                }
            }

        }
    }

    /**
     * Matches only the ten reminder keys written and read in this class; null or any other string
     * gives false.
     */
    fun isReminderKey(s: String?): Boolean =
        when (s) {
            "sp-key-dinner-alarm-enable", "sp-key-dinner-alarm-time",
            "sp-key-weight-in-alarm-enable", "sp-key-weight-in-alarm-time",
            "sp-key-lunch-alarm-enable", "sp-key-lunch-alarm-time",
            "sp-key-breakfast-alarm-enable", "sp-key-breakfast-alarm-time",
            "sp-key-snacks-alarm-enable", "sp-key-snacks-alarm-time" -> true
            else -> false
        }

    /**
     * Each getter reads the editor when called, not when this object is created, so it reflects
     * the values stored at that time.
     */
    fun readSettings(): ReminderSource {
        return object : ReminderSource {
            /**
             * Missing keys fall back to disabled and to today at 20:00 UTC; the default is
             * computed on every call, even when the time key exists.
             */
            override fun getDinner(): Reminder {
                return Reminder(
                    getEditor().getLong(
                        "sp-key-dinner-alarm-time",
                        Calendar.getInstance(
                            TimeZone.getTimeZone("UTC")
                        ).run {
                            set(Calendar.HOUR_OF_DAY, 20)
                            set(Calendar.MINUTE, 0)
                            // Only hour and minute are set, so the current seconds and
                            // milliseconds remain: called at 09:15:42.300 UTC, the default is
                            // 20:00:42.300 UTC that day, in epoch milliseconds.
                            time.time
                        }
                    ),
                    isEnabled = getEditor().getBoolean("sp-key-dinner-alarm-enable", false),
                    type = MealType.Dinner
                )
            }
            /**
             * Weigh-in defaults to 07:00 UTC, disabled.
             */
            override fun getWeightIn(): Reminder {
                return Reminder(
                    getEditor().getLong(
                        "sp-key-weight-in-alarm-time",
                        Calendar.getInstance(
                            TimeZone.getTimeZone("UTC")
                        ).run {
                            set(Calendar.HOUR_OF_DAY, 7)
                            set(Calendar.MINUTE, 0)
                            time.time
                        }
                    ),
                    isEnabled = getEditor().getBoolean("sp-key-weight-in-alarm-enable", false),
                    type = MealType.WeightIn
                )
            }
            /**
             * Snacks default to 18:00 UTC, disabled.
             */
            override fun getSnacks(): Reminder {
                return Reminder(
                    getEditor().getLong(
                        "sp-key-snacks-alarm-time",
                        Calendar.getInstance(
                            TimeZone.getTimeZone("UTC")
                        ).run {
                            set(Calendar.HOUR_OF_DAY, 18)
                            set(Calendar.MINUTE, 0)
                            time.time
                        }
                    ),
                    isEnabled = getEditor().getBoolean("sp-key-snacks-alarm-enable", false),
                    type = MealType.Snacks
                )
            }
            /**
             * Lunch defaults to 14:00 UTC, disabled.
             */
            override fun getLunch(): Reminder {
                return Reminder(
                    getEditor().getLong(
                        "sp-key-lunch-alarm-time",
                        Calendar.getInstance(
                            TimeZone.getTimeZone("UTC")
                        ).run {
                            set(Calendar.HOUR_OF_DAY, 14)
                            set(Calendar.MINUTE, 0)
                            time.time
                        }
                    ),
                    isEnabled = getEditor().getBoolean("sp-key-lunch-alarm-enable", false),
                    type = MealType.Lunch
                )
            }
            /**
             * Breakfast defaults to 08:00 UTC, disabled.
             */
            override fun getBreakfast(): Reminder {
                return Reminder(
                    getEditor().getLong(
                        "sp-key-breakfast-alarm-time",
                        Calendar.getInstance(
                            TimeZone.getTimeZone("UTC")
                        ).run {
                            set(Calendar.HOUR_OF_DAY, 8)
                            set(Calendar.MINUTE, 0)
                            time.time
                        }
                    ),
                    isEnabled = getEditor().getBoolean("sp-key-breakfast-alarm-enable", false),
                    type = MealType.Breakfast
                )
            }
        }
    }

}
