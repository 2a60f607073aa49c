/*
 * Keeps the five reminders and an enabled flag as fields of the Builder companion, a single object
 * shared by all callers. The with methods overwrite one field and return that companion for
 * chaining, and build reapplies every current value before wrapping the companion in a
 * ReminderSettings. The getters read the companion's fields, so any later with or build call
 * changes what every existing ReminderSettings instance returns.
 */
package app.reminder

import app.diet.MealType
import app.diet.Reminder
import app.settings.SettingsBuilder

class ReminderSettings internal constructor(reader: Builder) : ReminderSource {
    private val reader: Builder

    // The companion holds the shared reminder values and serves as their builder.
    companion object Builder : SettingsBuilder() {
        /**
         * Until a with call replaces them, reminders carry only their type plus Reminder's own
         * defaults.
         */
        protected var weightIn = Reminder(type = MealType.WeightIn)
        protected var breakfast = Reminder(type = MealType.Breakfast)
        protected var lunch = Reminder(type = MealType.Lunch)
        protected var dinner = Reminder(type = MealType.Dinner)
        protected var snacks = Reminder(type = MealType.Snacks)
        /**
         * enabled starts true and changes only through withEnabled.
         */
        protected var enabled: Boolean = true

        fun build(): ReminderSettings {
            return ReminderSettings(withWeightIn(weightIn)
                .withBreakfast(breakfast)
                .withLunch(lunch)
                .withDinner(dinner)
                .withSnacks(snacks)
                .withEnabled(enabled)
            )
        }

        fun withWeightIn(reminder: Reminder): Builder {
            weightIn = reminder
            return this
        }

        fun withSnacks(reminder: Reminder): Builder {
            snacks = reminder
            return this
        }

        fun withDinner(reminder: Reminder): Builder {
            dinner = reminder
            return this
        }

        fun withBreakfast(reminder: Reminder): Builder {
            breakfast = reminder
            return this
        }

        fun withLunch(reminder: Reminder): Builder {
            lunch = reminder
            return this
        }

        fun withEnabled(enabled : Boolean): Builder {
            // Qualified with Builder because the parameter shadows the field.
            Builder.enabled = enabled
            return this
        }
    }

    init {
        this.reader = reader
    }
    override fun getDinner(): Reminder {
        return dinner
    }
    override fun getWeightIn(): Reminder {
        return weightIn
    }

    override fun getBreakfast(): Reminder {
        return breakfast
    }

    override fun getLunch(): Reminder {
        return lunch
    }

    override fun getSnacks(): Reminder {
        return snacks
    }
}
