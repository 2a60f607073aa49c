/*
 * Three singleton cases closed by the sealed class, so a when over them needs no else branch.
 */
package app.calc2

/**
 * Which questionnaire the calculator runs: the default seven questions, or the longer sets 2 and 3
 * ([app.model.getSections] lists the screens of each).
 */
sealed class ScreenSet {
    object ScreenSetDefault1 : ScreenSet()

    object ScreenSet2 : ScreenSet()

    object ScreenSet3 : ScreenSet()
}
