/*
 * Five mood levels, ordered from FEEL_VERY_SAD to FEEL_VERY_NICE.
 */
package app.nutrition;

public enum Mood {
    FEEL_VERY_SAD,
    FEEL_SAD,
    FEEL_OK,
    FEEL_NICE,
    FEEL_VERY_NICE
}
