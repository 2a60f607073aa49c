/*
 * Declares a range over Comparable values with membership, emptiness and ordering checks.
 */
package app.ranges;

public interface ComparableRange extends BaseFragment {
    boolean contains(Comparable value);

    @Override
    boolean isEmpty();

    boolean lessThanOrEqual(Comparable min, Comparable value);
}
