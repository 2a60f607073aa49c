/*
 * Reads an image's type, orientation and pixels from either a file descriptor or an input stream
 * behind one interface, so decoding code can handle both sources alike. Each reader keeps the list
 * of header parsers and the array pool and hands them, with its source, to static helpers that
 * return the type and orientation; pixels come from BitmapFactory. The descriptor reader goes
 * through a ParcelFileDescriptorRewinder and releases nothing on close, while the stream reader
 * goes through a k_2 built over the stream and the pool.
 */
package bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.data.k_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import recycle.ArrayPool;
import util.Preconditions;

interface IngredientEntity {
    int getImageOrientation() throws IOException;

    ImageHeaderParser.ImageType getImageType() throws IOException;

    Bitmap decode(BitmapFactory.Options options);

    void close();

    final class DescriptorReader implements IngredientEntity {
        private final ArrayPool pool;
        private final List parsers;
        private final ParcelFileDescriptorRewinder rewinder;

        DescriptorReader(ParcelFileDescriptor parcelFileDescriptor, List list, ArrayPool pool) {
            this.pool = (ArrayPool) Preconditions.checkNotNull(pool);
            this.parsers = (List) Preconditions.checkNotNull(list);
            this.rewinder = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
        }

        @Override
        public Bitmap decode(BitmapFactory.Options options) {
           // Decodes from the raw descriptor obtained through the rewinder, with null padding; the
           // caller's options control how the bitmap is decoded.
           return BitmapFactory.decodeFileDescriptor(rewinder.a().getFileDescriptor(), null, options);
        }

        @Override
        public void close() {
        }

        @Override
        public int getImageOrientation() throws IOException {
            return com.bumptech.glide.load.a_2.a(parsers, rewinder, pool);
        }

        @Override
        public ImageHeaderParser.ImageType getImageType() throws IOException {
            return com.bumptech.glide.load.a_2.d(parsers, rewinder, pool);
        }
    }

    final class StreamReader implements IngredientEntity {
        private final ArrayPool pool;
        private final List parsers;
        private final k_2 wrapper;

        StreamReader(InputStream inputStream, List list, ArrayPool pool) {
            this.pool = (ArrayPool) Preconditions.checkNotNull(pool);
            this.parsers = (List)Preconditions.checkNotNull(list);
            this.wrapper = new k_2(inputStream, pool);
        }

        @Override
        public Bitmap decode(BitmapFactory.Options options) {
            // Reads from the stream the wrapper supplies, the same stream the type and orientation
            // helpers read.
            return BitmapFactory.decodeStream(this.wrapper.a(), null, options);
        }

        @Override
        public void close() {
            this.wrapper.c();
        }

        @Override
        public int getImageOrientation() throws IOException {
            return com.bumptech.glide.load.a_2.b(parsers, this.wrapper.a(), this.pool);
        }

        @Override
        public ImageHeaderParser.ImageType getImageType() throws IOException {
            return com.bumptech.glide.load.a_2.e(this.parsers, this.wrapper.a(), this.pool);
        }
    }
}
