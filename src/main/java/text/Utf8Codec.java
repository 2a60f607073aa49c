/*
 * Converts between strings and bytes in ASCII and UTF-8, wrapping charset lookup errors in
 * unchecked exceptions. UTF-8 decoding is the exception: it reports bad input as a coded exception
 * and, on success, leaves the buffer's position unchanged.
 */
package text;

import app.net.error.CodedException;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * UTF8 decoder and encoder.
 */
public abstract class Utf8Codec {
    /**
     * Shared and mutable, so assigning it changes how every later decodeUtf8 call treats malformed
     * or unmappable bytes; with REPORT such bytes make decoding fail.
     */
    public static CodingErrorAction codingErrorAction = CodingErrorAction.REPORT;

    public static byte[] toAsciiBytes(String str) {
        try {
            return str.getBytes("ASCII");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static String fromAsciiBytes(byte[] bytes, int offset, int length) {
        try {
            return new String(bytes, offset, length, "ASCII");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static String decodeUtf8(ByteBuffer byteBuffer) throws CodedException {
        Charset charset = Charset.forName("UTF8");
        CharsetDecoder decoder = charset.newDecoder();
        decoder.onMalformedInput(codingErrorAction);
        decoder.onUnmappableCharacter(codingErrorAction);

        try {
            ((Buffer) byteBuffer).mark();
            String decoded = decoder.decode(byteBuffer).toString();
            ((Buffer) byteBuffer).reset();
            return decoded;
        } catch (CharacterCodingException ex) {
            throw new CodedException(1007, ex);
        }
    }

    public static byte[] encodeUtf8(String str) {
        try {
            return str.getBytes("UTF8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }
}
