/*
 * Holds one factory for the calculator's cache model, with all fifteen answer fields null,
 * autocorrectionModeRequested false and isFirstStart true.
 */
package app.calc2

import app.calculator.cache.CalculatorCacheModel

/**
 * The calculator's starting points. Onboarding seeds the cache with [defaultState], so the
 * calculator opens in first-start mode with no answer given yet.
 */
object QueryScope {
    /**
     * Builds a new model on every call rather than sharing one, so each seed starts from the same
     * values.
     */
    fun defaultState(): CalculatorCacheModel = CalculatorCacheModel(
        autocorrectionModeRequested = false,
        screenSet = null,
        goals = null,
        gender = null,
        age = null,
        tall = null,
        username = null,
        currentWeight = null,
        desiredWeight = null,
        weightExpectations = null,
        fatPercent = null,
        dailyActivity = null,
        dream = null,
        waterIntake = null,
        badHabits = null,
        notEat = null,
        isFirstStart = true,
    )
}
