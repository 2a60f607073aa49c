/*
 * Unchecked exception with no code, message or extra state.
 */
package app.net.error;

public class UnexpectedException extends RuntimeException {
}
