/*
 * Read-only accessors for one diagram sector; implementers supply all four values, and nothing
 * here computes them.
 */
package model;

/**
 * One sector of a circle diagram: its share of the ring, whether it is marked (food logged),
 * whether it is in error (over the goal) and the meal position it stands for.
 */
public interface PageItem {
    float getValue();

    boolean isMarked();

    boolean isError();

    int getPosition();
}
