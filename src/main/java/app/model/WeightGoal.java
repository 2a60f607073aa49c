/*
 * Lists three weight goals: lose, gain or maintain.
 */
package app.model;

public enum WeightGoal {
    LOSE,
    GAIN,
    MAINTAIN
}
