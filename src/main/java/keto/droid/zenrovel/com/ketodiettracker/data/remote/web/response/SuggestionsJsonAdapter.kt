/*
 * Reads and writes Suggestions as a JSON object with one "suggestion" key that holds a list of
 * strings. fromJson reads that key through a list adapter looked up with the SingleToArray
 * qualifier and skips every other key. It then picks a constructor from a bitmask that records
 * whether the key was present. toJson writes the key back through the same list adapter.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.api.SingleToArray
import java.lang.reflect.Constructor

class SuggestionsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Suggestions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("suggestion")

    private val suggestionAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java),
        setOf(SingleToArray()),
        "suggestion")

    @Volatile
    private var constructorRef: Constructor<Suggestions>? = null

    override fun fromJson(reader: JsonReader): Suggestions {
        var suggestion: List<String>? = null
        // Bit 0 starts set and is cleared once "suggestion" is read, even when its value is JSON
        // null. If the key is absent, the mask stays -1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    suggestion = suggestionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return if (mask0 == 0xfffffffe.toInt()) {
            Suggestions(suggestion)
        } else {
            // When the key is absent (mask -1), Kotlin's default-argument constructor is called,
            // so Suggestions' own default is used. The constructor is looked up once and cached;
            // concurrent first calls only repeat the lookup.
            val localConstructor: Constructor<Suggestions> =
                    this.constructorRef ?:
                    Suggestions::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(suggestion, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Suggestions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("suggestion")
        suggestionAdapter.toJson(writer, value_.suggestion)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(33).apply {
            append("GeneratedJsonAdapter(").append("Suggestions").append(')')
        }.toString()
    }
}
