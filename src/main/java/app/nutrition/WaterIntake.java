/*
 * Four water intake levels, declared from TEA to MORE_SIX_GLASSES.
 */
package app.nutrition;

public enum WaterIntake {
    TEA,
    TWO_GLASSES,
    SIX_GLASSES,
    MORE_SIX_GLASSES
}
