/*
 * Regex helpers. a finds the next match from an index, and b requires the whole input to match;
 * each wraps the matcher in i_2 on success or returns null. c passes a group's start and end
 * offsets to ad.g_2.w.
 */
package cd;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

public abstract class k_2 {
    public static final h_2 a(Matcher matcher, int from, CharSequence input) {
        return d(matcher, from, input);
    }

    public static final h_2 b(Matcher matcher, CharSequence input) {
        return e(matcher, input);
    }

    public static final ad.f_2 c(MatchResult result, int groupIndex) {
        return f(result, groupIndex);
    }

    private static final h_2 d(Matcher matcher, int start, CharSequence input) {
        // find(start) resets the matcher before searching from start. It throws
        // IndexOutOfBoundsException when start is outside the input.
        return !matcher.find(start) ? null : new i_2(matcher, input);
    }

    private static final h_2 e(Matcher matcher, CharSequence input) {
        // matches() succeeds only when the entire input matches the pattern.
        return !matcher.matches() ? null : new i_2(matcher, input);
    }

    private static final ad.f_2 f(MatchResult result, int groupIndex) {
        return ad.g_2.w(result.start(groupIndex), result.end(groupIndex));
    }
}
