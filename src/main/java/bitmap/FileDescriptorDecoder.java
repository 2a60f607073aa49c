/*
 * Adapts a Downsampler to the generic decoder interface for ParcelFileDescriptor sources. Both the
 * untyped handles and decode calls cast the source and delegate to the typed methods, so the
 * Downsampler alone decides support and does the decoding.
 */
package bitmap;

import android.os.ParcelFileDescriptor;

import cachekey.CacheOptions;
import cachekey.ResourceDecoder;
import engine.Resource;

import java.io.IOException;

public final class FileDescriptorDecoder implements ResourceDecoder {
    private final Downsampler decoder;

    public FileDescriptorDecoder(Downsampler decoder) {
        this.decoder = decoder;
    }

    @Override
    public Resource decode(Object source, int width, int height, CacheOptions options) throws IOException {
        // A source of any other type throws ClassCastException here; handles uses the same cast.
        return decodeDescriptor((ParcelFileDescriptor)source, width, height, options);
    }

    @Override
    public boolean handles(Object source, CacheOptions options) {
        return handlesDescriptor((ParcelFileDescriptor)source, options);
    }

    public boolean handlesDescriptor(ParcelFileDescriptor source, CacheOptions options) {
        return this.decoder.handles(source);
    }

    public Resource decodeDescriptor(ParcelFileDescriptor source, int width, int height, CacheOptions options) throws IOException {
        return this.decoder.decode(source, width, height, options);
    }
}
