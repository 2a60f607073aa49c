/*
 * Lists five activity levels, declared from sedentary to extremely active.
 */
package app.model;

public enum ActivityLevel {
    SEDENTARY,
    LIGHTLY_ACTIVE,
    MODERATELY_ACTIVE,
    VERY_ACTIVE,
    EXTREMELY_ACTIVE
}
