/*
 * Sealed, so only the two enums answer a poll: a three-level experience scale or yes/no.
 */
package app.renrivia;

public sealed interface PollAnswer permits PollAnswer.PollBasicAnswer, PollAnswer.PollYesNoAnswer {

    public enum PollBasicAnswer implements PollAnswer {
        BEGINNER,
        BASIC,
        EXPERIENCED
    }

    public enum PollYesNoAnswer implements PollAnswer {
        YES,
        NO
    }
}
