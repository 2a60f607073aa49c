/*
 * Ordinals run from 0 for FEEL_VERY_SAD to 4 for FEEL_VERY_NICE.
 */
package app.model

/** The feeling a wellness entry records, from very sad to very nice (the server's names). */
enum class MoodLevel {
    FEEL_VERY_SAD,
    FEEL_SAD,
    FEEL_OK,
    FEEL_NICE,
    FEEL_VERY_NICE
}
