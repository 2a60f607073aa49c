/*
 * Maps a JSON object with the integer key "tokenStatus" to TokenStatusResponse and back, reading
 * the value through Moshi's primitive int adapter. Other keys are skipped while reading; the key
 * must be present and non-null.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TokenStatusResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TokenStatusResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("tokenStatus")

    private val tokenStatusAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "tokenStatus")

    override fun fromJson(reader: JsonReader): TokenStatusResponse {
        var tokenStatus: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws unexpectedNull here; a missing key is only detected after the
                // loop, when tokenStatus is still null.
                0 -> tokenStatus = tokenStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tokenStatus", "tokenStatus", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TokenStatusResponse(
                tokenStatus = tokenStatus ?: throw Util.missingProperty("tokenStatus",
                        "tokenStatus", reader)
        )
    }

    /**
     * Always writes a single key, e.g. {"tokenStatus": 1} for tokenStatus = 1; a null value
     * throws.
     */
    override fun toJson(writer: JsonWriter, value_: TokenStatusResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                "values.")
        }
        writer.beginObject()
        writer.name("tokenStatus")
        tokenStatusAdapter.toJson(writer, value_.tokenStatus)
        writer.endObject()
    }

    /**
     * 41 is the exact length of the built string: 21 for "GeneratedJsonAdapter(", 19 for
     * "TokenStatusResponse" and 1 for ')'.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("TokenStatusResponse")
        append(')')
    }
}
