/*
 * Public static entry points: each forwards its arguments unchanged to the same-named method of
 * b_2 and returns that result. The class also exposes c.g by inheritance.
 */
package cd;

import java.util.Locale;

public abstract class a_2 extends c {
    public static int a(int value) {
        return b_2.a(value);
    }

    public static boolean c(char ch) {
        return b_2.c(ch);
    }

    public static String e(char ch, Locale locale) {
        return b_2.e(ch, locale);
    }

    public static String d(char ch, Locale locale) {
        return b_2.d(ch, locale);
    }
}
