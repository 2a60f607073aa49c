/*
 * Holds the onboarding pages to show, empty by default.
 */
package app.onboarding

data class OnboardState(val items: List<OnboardItem> = emptyList())
