/*
 * Coded exception fixed to code 1002, with or without a message.
 */
package app.net.error;

public class RequestException extends CodedException {
    public RequestException() {
        super(1002);
    }

    public RequestException(String message) {
        super(1002, message);
    }
}
