/*
 * Checked coded exception whose code is fixed at 1009, with a message.
 */
package app.net.error;

public class ConnectionException extends CodedException {
    public ConnectionException(String message) {
        super(1009, message);
    }
}
