/*
 * Static factories that wrap either an okio BufferedSource or a file path as an ImageSource. The
 * buffered variants pair the source with the cache directory returned by Utils.getCacheDirectory,
 * with or without metadata. The file variants build a BufferedImageSource with no metadata.
 */
package app.image;

import android.content.Context;

import java.io.Closeable;

import app.image.ImageSource.ImageSourceMetadata;

import okio.BufferedSource;
import okio.FileSystem;
import okio.Path;

import util.Utils;

public abstract
class ImageSources extends Object {
    public static final ImageSource createBufferedSource(BufferedSource source, Context context) {

        return new SourceImageSource(source, Utils.getCacheDirectory(context), null);
    }

    public static final ImageSource createBufferedSourceWithMetadata(BufferedSource source,
                                                                     Context context,
                                                                     ImageSourceMetadata metadata) {
        return new SourceImageSource(source, Utils.getCacheDirectory(context), metadata);
    }

    public static final ImageSource createFileSource(Path path, FileSystem fileSystem, String cacheKey, Closeable closeable) {
        return new BufferedImageSource(path, fileSystem, cacheKey, closeable, null);
    }

    /**
     * Overload driven by a bit mask. Bit 2 swaps in FileSystem.SYSTEM, bit 4 drops the cache key
     * and bit 8 drops the closeable, each replacing whatever value was passed. Other bits and the
     * marker are ignored. Example: mask 6 uses the system file system and a null cache key, but
     * keeps the given closeable.
     */
    public static ImageSource createFileSource(Path path, FileSystem fileSystem, String cacheKey, Closeable closeable, int mask, Object marker) {
        if ((mask & 2) != 0) {
            fileSystem = FileSystem.SYSTEM;
        }
        if ((mask & 4) != 0) {
            cacheKey = null;
        }
        if ((mask & 8) != 0) {
            closeable = (Closeable) null;
        }
        return createFileSource(path, fileSystem, cacheKey, closeable);
    }
}
