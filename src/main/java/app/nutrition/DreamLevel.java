/*
 * Four dream levels, declared from DREAM_MINIMAL to DREAM_HIGH.
 */
package app.nutrition;

public enum DreamLevel {
    DREAM_MINIMAL,
    DREAM_MIDL,
    DREAM_NORMAL,
    DREAM_HIGH;
}
