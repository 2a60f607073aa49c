/*
 * Creates Gson-backed converters. c gives a request converter and d a response converter, each
 * built new on every call around the TypeAdapter that Gson returns for the requested Type. The
 * annotation arrays and the retrofit argument are ignored.
 */
package evvevel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import ud.d0_2;
import ud.h_2;

public final class JsonConverterFactory extends h_2.a_2 {
    private final Gson gson;

    private JsonConverterFactory(Gson gson2) {
        this.gson = gson2;
    }

    public static JsonConverterFactory createDefault() {
        return createWithGson(new Gson());
    }

    /**
     * A null Gson is refused here with a NullPointerException, rather than failing later inside a
     * converter.
     */
    public static JsonConverterFactory createWithGson(Gson gson2) {
        if (gson2 != null) {
            return new JsonConverterFactory(gson2);
        }
        throw new NullPointerException("gson == null");
    }

    @Override
    public h_2 c(Type type, Annotation[] annotationArr, Annotation[] annotationArr2, d0_2 retrofit) {
        return new JsonRequestBodyConverter(this.gson, this.gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public h_2 d(Type type, Annotation[] annotationArr, d0_2 retrofit) {
        return new JsonResponseBodyConverter(this.gson, this.gson.getAdapter(TypeToken.get(type)));
    }
}
