/*
 * Reads one JSON value from a response body with the stored adapter, and closes the body
 * afterwards whether reading succeeded or failed.
 */
package evvevel;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

import ud.h_2;

final class JsonResponseBodyConverter implements h_2 {
    private final TypeAdapter adapter;
    private final Gson gson;

    JsonResponseBodyConverter(Gson gson2, TypeAdapter typeAdapter) {
        this.gson = gson2;
        this.adapter = typeAdapter;
    }

    @Override
    public Object a(Object obj) throws IOException {
        return readBody((ResponseBody) obj);
    }

    public Object readBody(ResponseBody responseBody) throws IOException {
        JsonReader newJsonReader = this.gson.newJsonReader(responseBody.charStream());
        try {
            Object read = this.adapter.read(newJsonReader);
            // The adapter must have consumed the whole document. Anything after the first value,
            // such as a second object, makes the call fail instead of being ignored.
            if (newJsonReader.peek() == JsonToken.END_DOCUMENT) {
                return read;
            }
            throw new JsonIOException("JSON document was not fully consumed.");
        } finally {
            responseBody.close();
        }
    }
}
