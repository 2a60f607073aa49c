/*
 * Reads and writes TipPollResponse as a JSON object whose single required key, "poll", holds an
 * array decoded through Moshi's list adapter for TipPagePoll. Unknown keys are skipped while
 * reading.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TipPollResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TipPollResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("poll")

    private val pollAdapter: JsonAdapter<List<TipPagePoll>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, TipPagePoll::class.java), emptySet(), "poll")

    override fun fromJson(reader: JsonReader): TipPollResponse {
        var poll: List<TipPagePoll>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unlike in TipPageResponse, poll is required here: JSON null throws
                // unexpectedNull, and a missing key throws missingProperty when the object is
                // built.
                0 -> poll = pollAdapter.fromJson(reader) ?: throw Util.unexpectedNull("poll",
                        "poll", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TipPollResponse(
                poll = poll ?: throw Util.missingProperty("poll", "poll", reader)
        )
    }

    /**
     * Writes exactly {"poll": [...]}; a null input throws, so callers that need null support wrap
     * the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: TipPollResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                "values.")
        }
        writer.beginObject()
        writer.name("poll")
        pollAdapter.toJson(writer, value_.poll)
        writer.endObject()
    }

    /**
     * 37 = 21 + 15 + 1 characters, the exact length of the string built.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("TipPollResponse")
        append(')')
    }
}
