/*
 * Three goal kinds: LOSE, GAIN or MAINTAIN.
 */
package app.nutrition;

public enum GoalType {

    LOSE,
    GAIN,
    MAINTAIN

}
