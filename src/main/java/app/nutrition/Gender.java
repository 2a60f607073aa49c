/*
 * Two gender values, MALE and FEMALE.
 */
package app.nutrition;

public enum Gender {

    MALE,
    FEMALE
}
