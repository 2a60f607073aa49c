/*
 * Unchecked exception holding an integer code; the no-argument constructor leaves the code at 0.
 */
package app.net.error;

public class CodedRuntimeException extends RuntimeException {
    private int code;

    public CodedRuntimeException() {
        code = 0;
    }

    public CodedRuntimeException(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
