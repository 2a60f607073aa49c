/*
 * Serialises an object into a UTF-8 JSON request body with the application/json media type,
 * writing through the adapter into an in-memory okio buffer.
 */
package evvevel;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import ud.h_2;

final class JsonRequestBodyConverter implements h_2 {
    private static final Charset CHARSET = Charset.forName("UTF-8");
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private final TypeAdapter adapter;
    private final Gson gson;

    JsonRequestBodyConverter(Gson gson2, TypeAdapter typeAdapter) {
        this.gson = gson2;
        this.adapter = typeAdapter;
    }

    @Override
    public RequestBody a(Object obj) throws IOException {
        okio.c buffer = new okio.c();
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(buffer.c0(), CHARSET);
        JsonWriter newJsonWriter = this.gson.newJsonWriter(outputStreamWriter);
        this.adapter.write(newJsonWriter, obj);
        // Closing the JsonWriter also closes and flushes the OutputStreamWriter. Without it,
        // buffered characters could be missing from what the next line hands to
        // RequestBody.create.
        newJsonWriter.close();
        return RequestBody.create(MEDIA_TYPE, buffer.X());
    }
}
