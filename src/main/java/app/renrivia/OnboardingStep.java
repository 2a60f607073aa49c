/*
 * Five onboarding steps, in ordinal order, usable as OnboardingItem values.
 */
package app.renrivia;

public enum OnboardingStep implements OnboardingItem {
    Profile,
    MetabolicAge,
    Goals,
    Schedule,
    Recommendations
}
