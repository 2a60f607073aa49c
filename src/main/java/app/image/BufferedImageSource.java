/*
 * Serves image bytes from a file path on an okio FileSystem. The file is opened lazily into a
 * single BufferedSource, and later calls reuse it. Source access and close are synchronized on the
 * instance, and once close has run, getBufferedSource throws IllegalStateException. Closing
 * releases the buffered source, if it was ever opened, and the optional extra Closeable passed in,
 * with any errors from either swallowed.
 */
package app.image;

import java.io.Closeable;

import okio.BufferedSource;
import okio.FileSystem;
import okio.Okio;
import okio.Path;
import okio.Source;

import util.Utils;

public final class BufferedImageSource extends ImageSource {
    private final String cacheKey;
    /**
     * Set by close and never cleared; every source request checks it first.
     */
    private boolean closed;

    private final Closeable closeable;
    /**
     * Null until the first getBufferedSource call, then cached for all later calls.
     */
    private BufferedSource bufferedSource;

    private final Path path;

    private final FileSystem fileSystem;

    private final ImageSourceMetadata metadata;

    public BufferedImageSource(Path path, FileSystem fileSystem,
                               String cacheKey, Closeable closeable,
                               ImageSourceMetadata metadata) {
        this.path = path;
        this.fileSystem = fileSystem;
        this.cacheKey = cacheKey;
        this.closeable = closeable;
        this.metadata = metadata;
    }

    /**
     * Throws IllegalStateException with the message "closed" once close has run.
     */
    private final void checkNotClosed() {
        if (!(!closed)) {
            throw new IllegalStateException("closed".toString());
        }
    }

    public final String getCacheKey() {
        return this.cacheKey;
    }

    @Override
    public ImageSourceMetadata getMetadata() {
        return metadata;
    }

    public FileSystem getFileSystem() {
        return fileSystem;
    }

    @Override
    public synchronized BufferedSource getBufferedSource() {
        checkNotClosed();
        BufferedSource result;
        // Returning the cached source means repeated calls share one read position instead of
        // reopening the file.
        if ((result = bufferedSource) != null) {
            return result;
        } else {
            FileSystem fileSystem = getFileSystem();
            Path path = this.path;
            // If opening the path throws, the field stays null, so a later call tries to open it
            // again.
            Source input = fileSystem.source(path);
            bufferedSource = Okio.buffer(input);

            return bufferedSource;
        }
    }

    @Override
    public synchronized void close() {
        // Marking closed first means a getBufferedSource call blocked on the lock sees the flag
        // and throws, rather than reopening the file after close.
        closed = true;
        BufferedSource source = this.bufferedSource;
        if (source != null) {
            Utils.closeQuietly(source);
        }
        Closeable closeable = this.closeable;
        if (closeable != null) {
            Utils.closeQuietly(closeable);
        }
    }
}
