/*
 * Lists four DreamQuality grades, declared from DREAM_MINIMAL up to DREAM_HIGH.
 */
package app.model;

public enum DreamQuality {
    DREAM_MINIMAL,
    DREAM_MIDL,
    DREAM_NORMAL,
    DREAM_HIGH
}
