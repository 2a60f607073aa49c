/*
 * Moshi qualifier whose adapter lets a List field accept either a JSON array or one lone element.
 * When reading, a token that is not an array is parsed with the element adapter and wrapped in a
 * one-item list. When writing, a one-item list is written as its bare element, and a list of any
 * other size is written as an array. The factory hands out this adapter only for types that carry
 * the qualifier.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface SingleToArray {

    final class SingleOrListAdapter extends JsonAdapter {
        public static final Factory FACTORY = new Factory() {
            @Override
            public JsonAdapter create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
                // nextAnnotations returns null when SingleToArray is absent, so the factory
                // declines and Moshi tries its other factories; otherwise it returns the remaining
                // annotations.
                Set delegateAnnotations = Types.nextAnnotations(annotations, SingleToArray.class);
                if (delegateAnnotations == null) {
                    return null;
                } else if (Types.getRawType(type) != List.class) {
                    // The check is on the raw type, so ArrayList or Set fields are rejected too;
                    // only a declared List passes.
                    throw new IllegalArgumentException("Only lists may be annotated with @SingleToArray. Found: " + type);
                } else {
                    Type elementType = Types.collectionElementType(type, List.class);
                    // The delegate is requested with the qualifier removed, so this factory does
                    // not match again and recurse.
                    JsonAdapter delegateAdapter = moshi.adapter(type, delegateAnnotations);
                    JsonAdapter singleAdapter = moshi.adapter(elementType);
                    return new SingleToArray.SingleOrListAdapter(delegateAdapter, singleAdapter);
                }
            }
        };
        final JsonAdapter listAdapter;
        final JsonAdapter elementAdapter;

        SingleOrListAdapter(JsonAdapter listAdapter, JsonAdapter elementAdapter) {
            this.listAdapter = listAdapter;
            this.elementAdapter = elementAdapter;
        }

        @Override
        public List fromJson(JsonReader reader) throws IOException {
            // peek does not consume the token, so whichever adapter is chosen still reads the
            // whole value.
            if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
                Object object = this.elementAdapter.fromJson(reader);
                // Collections.singletonList is immutable, so callers cannot add to a list that
                // came from a lone element.
                return Collections.singletonList(object);
            } else {
                return (List) this.listAdapter.fromJson(reader);
            }
        }

        public void writeSingleOrList(JsonWriter writer, List value) throws IOException {
            Object toSerialize;
            JsonAdapter adapter;
            // For example, [5] is written as 5, while [] and [1,2] are written as arrays.
            if (value.size() == 1) {
                toSerialize = value.get(0);
                adapter = this.elementAdapter;
            } else {
                toSerialize = value;
                adapter = this.listAdapter;
            }
            adapter.toJson(writer, toSerialize);
        }

        @Override
        public void toJson(JsonWriter writer, Object value) throws IOException {
            writeSingleOrList(writer, (List) value);
        }
    }
}
