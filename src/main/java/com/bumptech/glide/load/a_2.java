/*
 * Runs a list of ImageHeaderParsers in order over one image source and stops at the first parser
 * that gives an answer. There are two kinds of query: an int, where -1 means no answer, and an
 * ImageType, where UNKNOWN means no answer. The sources are a ParcelFileDescriptorRewinder, an
 * InputStream or a ByteBuffer. The shared loops c and g drive the per-parser callbacks f_2 and
 * g_2. Stream variants mark once and reset after each parser. Descriptor variants open a fresh
 * stream for every parser.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import f1.b_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import l1.a0_2;

public abstract class a_2 {
    private interface f_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    private interface g_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * For each parser, opens a new FileInputStream on the rewinder's descriptor, wrapped in a0_2
     * with the pool, and asks parser.c for the int. It closes the stream and ignores close errors,
     * then calls parcelFileDescriptorRewinder.a() again before the next parser runs.
     */
    public static int a(final List parsers, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final b_2 byteArrayPool) throws IOException {
        return c(parsers, new f_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                InputStream is = null;

                int orientation;
                try {
                    is = new a0_2(new FileInputStream(parcelFileDescriptorRewinder.a().getFileDescriptor()), byteArrayPool);
                    orientation = parser.c(is, byteArrayPool);
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ignored) {
                    }

                    parcelFileDescriptorRewinder.a();
                }

                return orientation;
            }
        });
    }

    public static int b(final List parsers, final InputStream is, final b_2 byteArrayPool) throws IOException {
        // A null stream gives -1, the same result as every parser declining.
        if (is == null) {
            return -1;
        } else {
            InputStream toUse = is;
            // A stream that already supports marking is used as is. Otherwise it is wrapped in
            // a0_2 with the byte pool.
            if (!is.markSupported()) {
                toUse = new a0_2(is, byteArrayPool);
            }

            // Each parser reads from the marked position and rewinds afterwards.
            ((InputStream)toUse).mark(5242880);
            final InputStream markedStream = (InputStream)toUse;
            return c(parsers, new f_2() {
                @Override
                public int a(ImageHeaderParser parser) throws IOException {
                    try {
                        int orientation = parser.c(markedStream, byteArrayPool);
                        return orientation;
                    } finally {
                        // Because reset runs in finally, it also runs when the parser throws; the
                        // exception still propagates and ends the loop.
                        markedStream.reset();
                    }
                }
            });
        }
    }

    /**
     * Example: with parsers [p1, p2, p3], where p1 returns -1 and p2 returns 6, the result is 6
     * and p3 is never called. An empty list gives -1. Any IOException from a parser propagates.
     */
    private static int c(List parsers, f_2 op) throws IOException {
        int parser = 0;

        for(int size = parsers.size(); parser < size; ++parser) {
            int result = op.a((ImageHeaderParser)parsers.get(parser));
            if (result != -1) {
                return result;
            }
        }

        return -1;
    }

    /**
     * Same per-parser descriptor handling as a, but each parser is asked for an ImageType through
     * parser.b.
     */
    public static ImageHeaderParser.ImageType d(final List parsers, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final b_2 byteArrayPool) throws IOException {
        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                InputStream is = null;

                ImageHeaderParser.ImageType type;
                try {
                    is = new a0_2(new FileInputStream(parcelFileDescriptorRewinder.a().getFileDescriptor()), byteArrayPool);
                    type = parser.b(is);
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ignored) {
                    }

                    parcelFileDescriptorRewinder.a();
                }

                return type;
            }
        });
    }

    public static ImageHeaderParser.ImageType e(final List parsers, final InputStream is, final b_2 byteArrayPool) throws IOException {
        if (is == null) {
            // A null stream gives UNKNOWN, the same as every parser declining.
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            InputStream toUse = is;
            if (!is.markSupported()) {
                toUse = new a0_2(is, byteArrayPool);
            }

            // Each parser reads from the marked position and rewinds afterwards.
            ((InputStream)toUse).mark(5242880);
            final InputStream markedStream = (InputStream)toUse;
            return g(parsers, new g_2() {
                @Override
                public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                    try {
                        ImageHeaderParser.ImageType type = parser.b(markedStream);
                        return type;
                    } finally {
                        markedStream.reset();
                    }
                }
            });
        }
    }

    /**
     * The same ByteBuffer object goes to every parser, and this method never resets it between
     * parsers.
     */
    public static ImageHeaderParser.ImageType f(final List parsers, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            g_2 parserTypeOp = new g_2() {
                @Override
                public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                    return parser.a(byteBuffer);
                }
            };
            return g(parsers, parserTypeOp);
        }
    }

    /**
     * Same loop as c, with UNKNOWN as the no-answer value. The first other type wins, and an empty
     * list gives UNKNOWN.
     */
    private static ImageHeaderParser.ImageType g(List parsers, g_2 op) throws IOException {
        int parser = 0;

        for(int size = parsers.size(); parser < size; ++parser) {
            ImageHeaderParser.ImageType type = op.a((ImageHeaderParser)parsers.get(parser));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
