// Part of the stand-in backend (see KetoServer.java): JSON in and out through Moshi, the library the
// app itself reads its API with.
package keto.server;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON into Map (objects, in order), List, String, Long (whole numbers), Double, Boolean and
 * null, and writes those back.
 */
final class Json {
    private static final JsonAdapter<Object> ADAPTER =
            new Moshi.Builder().build().adapter(Object.class).serializeNulls();

    private Json() {
    }

    /** Bad JSON is an IllegalArgumentException, which the server answers with 400. */
    static Object parse(String text) {
        try {
            return wholeNumbers(ADAPTER.fromJson(text));
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    static String write(Object value) {
        return ADAPTER.toJson(value);
    }

    /** Moshi reads every number as a Double; the store keeps whole ones as Long, so ids stay "5". */
    @SuppressWarnings("unchecked")
    private static Object wholeNumbers(Object value) {
        if (value instanceof Double) {
            double d = (Double) value;
            return d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0e15 ? (Object) (long) d : value;
        }
        if (value instanceof Map) {
            ((Map<String, Object>) value).replaceAll((key, item) -> wholeNumbers(item));
        } else if (value instanceof List) {
            ((List<Object>) value).replaceAll(Json::wholeNumbers);
        }
        return value;
    }
}
