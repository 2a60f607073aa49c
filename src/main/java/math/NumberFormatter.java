/*
 * Static pass-throughs: each rounding method forwards its argument unchanged to the MathBase
 * method of the same name and returns its result, taking int, double or float input and giving an
 * int or long.
 */
package math;

public abstract class NumberFormatter extends MathBase {
    public static int roundToInt(int i) {
        return MathBase.roundToInt(i);
    }

    public static int roundDoubleToInt(double v) {
        return MathBase.roundDoubleToInt(v);
    }

    public static int roundFloatToInt(float v) {
        return MathBase.roundFloatToInt(v);
    }

    public static long roundDoubleToLong(double v) {
        return MathBase.roundDoubleToLong(v);
    }

    public static long roundFloatToLong(float v) {
        return MathBase.roundFloatToLong(v);
    }
}
