/*
 * Lists four water amounts, from tea to more than six glasses.
 */
package app.model;

public enum WaterAmount {
    TEA,
    TWO_GLASSES,
    SIX_GLASSES,
    MORE_SIX_GLASSES
}
