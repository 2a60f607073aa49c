/*
 * Reads and writes TipPagePoll as a JSON object with four required keys. fromJson collects each
 * value into a nullable local, skips unknown keys, and builds the poll only after the object ends.
 * An explicit JSON null therefore fails at once, while an absent key fails only after the whole
 * object is read. toJson writes all four keys in a fixed order.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TipPagePollJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TipPagePoll>() {
    /**
     * The indices 0 to 3 returned by selectName follow this order and must match the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "text", "percents", "count")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(
            Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
            String::class.java, emptySet(), "text")

    /**
     * This one Int adapter serves both percents and count.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
            Int::class.java, emptySet(), "percents")

    override fun fromJson(reader: JsonReader): TipPagePoll {
        var id: Long? = null
        var text: String? = null
        var percents: Int? = null
        var count: Int? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                        "text", reader)
                2 -> percents = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("percents",
                        "percents", reader)
                3 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count",
                        "count", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"id":1,"text":"a","percents":50}, the loop ends with count still null, so
        // missingProperty throws for "count".
        return TipPagePoll(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                text = text ?: throw Util.missingProperty("text", "text", reader),
                percents = percents ?: throw Util.missingProperty("percents", "percents", reader),
                count = count ?: throw Util.missingProperty("count", "count", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TipPagePoll?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("percents")
        intAdapter.toJson(writer, value_.percents)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(33).apply {
            append("GeneratedJsonAdapter(").append("TipPagePoll").append(')')
        }.toString()
    }
}
