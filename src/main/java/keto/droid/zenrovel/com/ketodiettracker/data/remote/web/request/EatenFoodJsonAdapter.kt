/*
 * Converts EatenFood to and from a JSON object with the keys consumed_id, serving_id, region and
 * track. Both ids share one Long delegate. The track value is handed to whatever EatenTrack
 * adapter the Moshi instance supplies, so nested parsing and its errors come from there. Reading
 * accepts the keys in any order, skips extra keys and then checks that all four were present.
 * Writing emits the four keys in declaration order.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EatenFoodJsonAdapter(moshi: Moshi) : JsonAdapter<EatenFood>() {
    /**
     * Indices 0 to 3 follow this key order and must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("consumed_id", "serving_id",
            "region", "track")

    /**
     * A single delegate serves both consumed_id and serving_id.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "consumedId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "region")

    private val trackAdapter: JsonAdapter<EatenTrack> = moshi.adapter(EatenTrack::class.java,
            emptySet(), "track")

    /**
     * Capacity 31 is the exact length: 21 characters for the prefix, 9 for EatenFood and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("EatenFood").append(')') }

    override fun fromJson(reader: JsonReader): EatenFood {
        var consumedId: Long? = null
        var servingId: Long? = null
        var region: String? = null
        var track: EatenTrack? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A duplicate id key keeps only the last value read.
                0 -> consumedId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("consumedId", "consumed_id", reader)
                1 -> servingId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("servingId", "serving_id", reader)
                2 -> region = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("region", "region", reader)
                // The EatenTrack delegate parses the whole nested object. A JSON null here throws
                // at once instead of reaching the presence check below.
                3 -> track = trackAdapter.fromJson(reader) ?: throw Util.unexpectedNull("track", "track", reader)
                -1 -> {
                    // Unknown
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked only after endObject, so a missing key is reported through
        // missingProperty with both its Kotlin and JSON names.
        return EatenFood(
                consumedId = consumedId ?: throw Util.missingProperty("consumedId", "consumed_id",
                reader),
                servingId = servingId ?: throw Util.missingProperty("servingId", "serving_id",
                reader),
                region = region ?: throw Util.missingProperty("region", "region", reader),
                track = track ?: throw Util.missingProperty("track", "track", reader)
        )
    }

    override fun toJson(writer: JsonWriter, food: EatenFood?) {
        if (food == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("consumed_id")
        longAdapter.toJson(writer, food.consumedId)
        writer.name("serving_id")
        longAdapter.toJson(writer, food.servingId)
        writer.name("region")
        stringAdapter.toJson(writer, food.region)
        writer.name("track")
        trackAdapter.toJson(writer, food.track)
        writer.endObject()
    }
}
