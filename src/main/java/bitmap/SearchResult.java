/*
 * Decodes any input stream into a bitmap resource through the platform ImageDecoder. The stream is
 * read fully into a byte buffer, wrapped as a decoder source and passed to
 * ImageDecoderBitmapDecoder with the target size and options.
 */
package bitmap;

import android.graphics.ImageDecoder;

import cachekey.CacheOptions;
import cachekey.ResourceDecoder;
import engine.Resource;
import util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;

public final class SearchResult implements ResourceDecoder {
    private final ImageDecoderBitmapDecoder decoder = new ImageDecoderBitmapDecoder();

    @Override
    public Resource decode(Object source, int width, int height, CacheOptions options) throws IOException {
        // A source that is not an InputStream throws ClassCastException.
        return decodeStream((InputStream)source, width, height, options);
    }

    @Override
    public boolean handles(Object o, CacheOptions options) {
        return handlesStream((InputStream)o, options);
    }

    public boolean handlesStream(InputStream source, CacheOptions options) {
        // Accepts every stream, so this decoder claims all stream sources offered to it.
        return true;
    }

    public Resource decodeStream(InputStream source, int width, int height, CacheOptions options) throws IOException {
        ImageDecoder.Source decodeSource = ImageDecoder.createSource(ByteBufferUtil.fromStream(source));
        return this.decoder.decode(decodeSource, width, height, options);
    }
}
