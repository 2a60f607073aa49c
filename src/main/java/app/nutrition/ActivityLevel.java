/*
 * Five activity levels, ordered from SEDENTARY to EXTREMELY_ACTIVE.
 */
package app.nutrition;

public enum ActivityLevel {

    SEDENTARY,
    LIGHTLY_ACTIVE,
    MODERATELY_ACTIVE,
    VERY_ACTIVE,
    EXTREMELY_ACTIVE
}
