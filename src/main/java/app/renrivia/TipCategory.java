/*
 * Two tip categories that also count as OnboardingItem values.
 */
package app.renrivia;

public enum TipCategory implements OnboardingItem {
    KnowKeto,
    MealTime
}
