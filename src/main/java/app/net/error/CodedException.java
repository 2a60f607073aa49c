/*
 * Checked exception that carries an integer code along with the usual message or cause; getCode
 * returns whatever value the chosen constructor stored.
 */
package app.net.error;

public class CodedException extends Exception {
    private int code;

    public CodedException(int code) {
        this.code = code;
    }

    public CodedException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CodedException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
