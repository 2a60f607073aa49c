/*
 * Reads and writes SuggestionsResponse as a JSON object whose "suggestions" key holds a nested
 * object, passing that value to Moshi's adapter for Suggestions. fromJson ignores unknown keys and
 * uses a bitmask to tell a present key from an absent one, so only an absent key falls back to the
 * declared default. toJson writes the key unconditionally.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SuggestionsResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<SuggestionsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("suggestions")

    private val suggestionsAdapter: JsonAdapter<Suggestions> = moshi.adapter<Suggestions>(
        Suggestions::class.java,
        setOf(),
        "suggestions")

    @Volatile
    private var constructorRef: Constructor<SuggestionsResponse>? = null

    override fun fromJson(reader: JsonReader): SuggestionsResponse {
        var suggestions: Suggestions? = null
        // Worked cases: {} leaves the mask at -1 and yields the default Suggestions().
        // {"suggestions": null} clears bit 0 (mask 0xfffffffe) and yields
        // SuggestionsResponse(null).
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    suggestions = suggestionsAdapter.fromJson(reader)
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
            SuggestionsResponse(suggestions)
        } else {
            // After first use, the reflective constructor is cached in the volatile field. Passing
            // the mask lets Kotlin fill in defaults only for parameters whose bits are still set.
            val localConstructor: Constructor<SuggestionsResponse> =
                    this.constructorRef ?:
                    SuggestionsResponse::class.java.getDeclaredConstructor(Suggestions::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(suggestions, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SuggestionsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("suggestions")
        suggestionsAdapter.toJson(writer, value_.suggestions)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(41).apply {
            append("GeneratedJsonAdapter(").append("SuggestionsResponse").append(')')
        }.toString()
    }
}
