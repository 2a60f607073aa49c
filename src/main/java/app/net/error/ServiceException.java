/*
 * Coded exception that always has code 1002, the same code RequestException uses; it takes
 * nothing, a message or a cause.
 */
package app.net.error;

public class ServiceException extends CodedException {
    public ServiceException() {
        super(1002);
    }

    public ServiceException(String message) {
        super(1002, message);
    }

    public ServiceException(Throwable cause) {
        super(1002, cause);
    }
}
