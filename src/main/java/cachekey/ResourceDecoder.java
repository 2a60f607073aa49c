/*
 * handles checks whether a source can be decoded under these options. decode produces a possibly
 * null DecodedResource at a width and height. Both may throw IOException.
 */
package cachekey;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import engine.DecodedResource;

import java.io.IOException;

public interface ResourceDecoder {
    boolean handles(@NonNull Object source, @NonNull CacheOptions options) throws IOException;

    @Nullable
    DecodedResource decode(@NonNull Object source, int width, int height, @NonNull CacheOptions options) throws IOException;
}
