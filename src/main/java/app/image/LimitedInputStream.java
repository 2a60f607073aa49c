/*
 * Wraps an InputStream and forwards reads, skip and close unchanged. Meanwhile available reports a
 * fixed count of 1073741824 until any read reaches end of stream, and 0 from then on.
 */
package app.image;

import java.io.IOException;
import java.io.InputStream;

final
class LimitedInputStream extends InputStream {
    private final InputStream inputStream;
    /**
     * Holds only the start value or 0, because reads never subtract the bytes they return.
     */
    private int remaining;

    public LimitedInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
        this.remaining = 1073741824;
    }

    /**
     * A -1 result from any read overload marks end of stream and drops available to 0; the result
     * itself is passed through untouched.
     */
    private final int onBytesRead(int bytes) {
        if (bytes == -1) {
            this.remaining = 0;
        }
        return bytes;
    }

    @Override
    public int read() throws IOException {
        return onBytesRead(inputStream.read());
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return onBytesRead(inputStream.read(buffer));
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return onBytesRead(inputStream.read(buffer, offset, length));
    }

    @Override
    public int available() {
        return remaining;
    }

    @Override
    public void close() throws IOException {
        inputStream.close();
    }

    @Override
    public long skip(long count) throws IOException {
        // Skipping leaves remaining unchanged.
        return inputStream.skip(count);
    }
}
