/*
 * Lists five feelings, declared from very sad to very nice.
 */
package app.model;

public enum Feeling {
    FEEL_VERY_SAD,
    FEEL_SAD,
    FEEL_OK,
    FEEL_NICE,
    FEEL_VERY_NICE
}
