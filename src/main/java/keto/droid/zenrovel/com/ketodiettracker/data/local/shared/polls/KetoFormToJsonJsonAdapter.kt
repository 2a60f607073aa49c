/*
 * Reads and writes KetoFormToJson as a JSON object with the keys name, answer and
 * available_answers. Reading stores each key's value in a nullable local. The object is built only
 * after the closing brace is consumed, so an absent key and an explicit JSON null fail with
 * different errors. Writing emits all three keys in a fixed order, using the same delegates that
 * reading uses.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.shared.polls

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KetoFormToJsonJsonAdapter(moshi: Moshi) : JsonAdapter<KetoFormToJson>() {
    /**
     * This key order fixes the indices that selectName returns: 0 for name, 1 for answer and 2 for
     * available_answers. Reordering it means changing the when branches in fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "answer",
            "available_answers")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    private val availableAnswersAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "availableAnswers")

    /**
     * Capacity 36 is the exact length of the text: 21 characters for the prefix, 14 for
     * KetoFormToJson and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("KetoFormToJson").append(')')
    }

    override fun fromJson(reader: JsonReader): KetoFormToJson {
        var name: String? = null
        var answer: String? = null
        var availableAnswers: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value. An explicit null throws at once
                // instead of being treated as an absent key.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> answer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("answer", "answer", reader)
                2 -> availableAnswers = availableAnswersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("availableAnswers", "available_answers", reader)
                -1 -> {
                    // Unknown
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so skipName consumes it first.
                    // This call then discards the whole value, however deeply nested.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key that never appeared leaves its local null and throws here. An empty
        // available_answers array is accepted as an empty list.
        return KetoFormToJson(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                answer = answer ?: throw Util.missingProperty("answer", "answer", reader),
                availableAnswers = availableAnswers ?: throw Util.missingProperty("availableAnswers",
                "available_answers", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: KetoFormToJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("answer")
        stringAdapter.toJson(writer, value_.answer)
        writer.name("available_answers")
        availableAnswersAdapter.toJson(writer, value_.availableAnswers)
        writer.endObject()
    }
}
