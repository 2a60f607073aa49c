/*
 * Abstract checked exception base that carries only a message.
 */
package dto.error;

public abstract class DtoError extends Exception {
    public DtoError(String message) {
        super(message);
    }
}
