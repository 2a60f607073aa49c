/*
 * Maps EatenInfoRequest to a two-key JSON object with consumables and to_breakdown. Each list
 * element goes through whatever EatenFood adapter the Moshi instance holds. Reading tolerates
 * unknown keys and any key order but requires both keys to be present and non-null. Writing emits
 * consumables first, then to_breakdown.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EatenInfoRequestJsonAdapter(moshi: Moshi) : JsonAdapter<EatenInfoRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("consumables", "to_breakdown")

    /**
     * Types.newParameterizedType keeps the EatenFood element type at runtime, which a plain List
     * class would lose.
     */
    private val consumablesAdapter: JsonAdapter<List<EatenFood>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            EatenFood::class.java), emptySet(), "consumables")

    private val toBreakdownAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "toBreakdown")

    /**
     * Capacity 38 is the exact length: 21 characters for the prefix, 16 for EatenInfoRequest and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("EatenInfoRequest").append(')') }

    override fun fromJson(reader: JsonReader): EatenInfoRequest {
        var consumables: List<EatenFood>? = null
        var toBreakdown: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty consumables array yields an empty list and passes. Only a null value
                // throws here, and an absent key throws later.
                0 -> consumables = consumablesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("consumables",
                        "consumables", reader)
                1 -> toBreakdown = toBreakdownAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toBreakdown", "to_breakdown", reader)
                -1 -> {
                    // Unknown
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both values must have been set by the loop above, and whichever is still null throws
        // missingProperty.
        return EatenInfoRequest(
                consumables = consumables ?: throw Util.missingProperty("consumables",
                        "consumables", reader),
                toBreakdown = toBreakdown ?: throw Util.missingProperty("toBreakdown",
                        "to_breakdown", reader)
        )
    }

    override fun toJson(writer: JsonWriter, request: EatenInfoRequest?) {
        if (request == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("consumables")
        consumablesAdapter.toJson(writer, request.consumables)
        writer.name("to_breakdown")
        toBreakdownAdapter.toJson(writer, request.toBreakdown)
        writer.endObject()
    }
}
