/*
 * Enums whose entry names are the exact strings the analytics events carry. This is why they are
 * lower case with underscores and why the naming warning is suppressed. Renaming an entry changes
 * the value that is reported, and adding one adds a new value that the reports will see.
 */
package app.helpers

/**
 * The calculator screen names that the calculator's analytics events and the
 * "calculator_screen_type" property carry, as [toScreenType] maps the screens to them.
 */
@Suppress("EnumEntryName")
enum class CalculatorScreenType {
    age_screen, bad_habit_screen, current_weight_screen, daily_activity_screen, target_weight_screen,
    sleep_quality_screen, fat_percent_screen, gender_screen, excluded_meals_screen, tall_screen,
    name_screen, water_consumption_screen, diet_goal_screen,
}

/** The weight unit names that the calculator's "weight_units" analytics value carries. */
@Suppress("EnumEntryName")
enum class WeightUnit { kg, lbs, st }

/** The onboarding poll answers as analytics carries them. */
@Suppress("EnumEntryName")
enum class OnboardingAnswer { beginner, basic, experienced, yes, no }

/** The goal bounds the plan and goals screens report in their "goals_type" analytics value. */
@Suppress("EnumEntryName")
enum class GoalsType { basic, advanced }
