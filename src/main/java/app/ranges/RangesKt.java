/*
 * Gathers static range helpers for coercing to bounds, building, reversing, stepping and random
 * picking, and forwards each call unchanged to BaseDao, except the float rangeTo, which goes to
 * BaseIngredient. The class is abstract and adds no state. Every result, including what happens
 * with inverted bounds, empty ranges or a bad step, is whatever the target method returns.
 */
package app.ranges;

import app.random.RandomSource;

public abstract class RangesKt extends BaseDao {

    /**
     * Float ranges come from BaseIngredient, unlike the int rangeTo below, which BaseDao builds.
     */
    public static ComparableRange rangeTo(float value, float that) {
        return BaseIngredient.rangeTo(value, that);
    }

    /**
     * Five coerceAtLeast overloads, one each for float, int, long, Comparable and double, pass
     * both arguments to the matching BaseDao overload.
     */
    public static float coerceAtLeast(float value, float minimumValue) {
        return BaseDao.coerceAtLeast(value, minimumValue);
    }

    public static int coerceAtLeast(int value, int minimumValue) {
        return BaseDao.coerceAtLeast(value, minimumValue);
    }

    public static long coerceAtLeast(long value, long minimumValue) {
        return BaseDao.coerceAtLeast(value, minimumValue);
    }

    public static Comparable coerceAtLeast(Comparable value, Comparable minimumValue) {
        return BaseDao.coerceAtLeast(value, minimumValue);
    }

    public static double coerceAtLeast(double value, double minimumValue) {
        return BaseDao.coerceAtLeast(value, minimumValue);
    }

    /**
     * coerceAtMost has four overloads here and, unlike coerceAtLeast, no double version.
     */
    public static float coerceAtMost(float value, float maximumValue) {
        return BaseDao.coerceAtMost(value, maximumValue);
    }

    public static int coerceAtMost(int value, int maximumValue) {
        return BaseDao.coerceAtMost(value, maximumValue);
    }

    public static long coerceAtMost(long value, long maximumValue) {
        return BaseDao.coerceAtMost(value, maximumValue);
    }

    public static Comparable coerceAtMost(Comparable value, Comparable maximumValue) {
        return BaseDao.coerceAtMost(value, maximumValue);
    }

    /**
     * coerceIn comes in a bounds form for double, float, int, long and Comparable, and in a range
     * form for int with a BaseFragment and for Comparable with a ComparableRange.
     */
    public static double coerceIn(double value, double minimumValue, double maximumValue) {
        return BaseDao.coerceIn(value, minimumValue, maximumValue);
    }

    public static float coerceIn(float value, float minimumValue, float maximumValue) {
        return BaseDao.coerceIn(value, minimumValue, maximumValue);
    }

    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        return BaseDao.coerceIn(value, minimumValue, maximumValue);
    }

    public static int coerceIn(int value, BaseFragment range) {
        return BaseDao.coerceIn(value, range);
    }

    public static long coerceIn(long value, long minimumValue, long maximumValue) {
        return BaseDao.coerceIn(value, minimumValue, maximumValue);
    }

    /**
     * A FloatRange fits this range form, since it implements ComparableRange.
     */
    public static Comparable coerceIn(Comparable value, ComparableRange range) {
        return BaseDao.coerceIn(value, range);
    }

    public static Comparable coerceIn(Comparable value, Comparable minimumValue, Comparable maximumValue) {
        return BaseDao.coerceIn(value, minimumValue, maximumValue);
    }

    /**
     * Int ranges are SteppedRange values, which reversed and step both take and return.
     */
    public static SteppedRange rangeTo(int value, int that) {
        return BaseDao.rangeTo(value, that);
    }

    /**
     * random takes a Screen and a RandomSource and leaves the picking wholly to BaseDao.
     */
    public static int random(Screen range, RandomSource random) {
        return BaseDao.random(range, random);
    }

    public static SteppedRange reversed(SteppedRange progression) {
        return BaseDao.reversed(progression);
    }

    public static SteppedRange step(SteppedRange progression, int step) {
        return BaseDao.step(progression, step);
    }

    /**
     * downTo returns a Screen, the same type that random accepts.
     */
    public static Screen downTo(int value, int to) {
        return BaseDao.downTo(value, to);
    }
}
