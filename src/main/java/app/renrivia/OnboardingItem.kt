package app.renrivia

/**
 * One row of the "building your plan" screen: a step that ticks ([OnboardingStep]) or a poll
 * shown between steps ([TipCategory]).
 */
interface OnboardingItem
