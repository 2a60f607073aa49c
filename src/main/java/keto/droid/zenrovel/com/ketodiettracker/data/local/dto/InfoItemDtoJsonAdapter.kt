/*
 * Converts InfoItemDto to and from a JSON object with keys id, title and desc. fromJson accepts
 * the names in any order and skips unknown keys. It rejects a JSON null for any of the three at
 * once, and rejects a key still missing after the object ends. toJson always writes all three keys
 * in a fixed order.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "UNCHECKED_CAST")
class InfoItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<InfoItemDto>() {
    /**
     * Position in this list is the index selectName returns: 0 id, 1 title, 2 desc.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
        "desc",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * One String adapter serves both title and desc.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("InfoItemDto").append(')')
    }

    override fun fromJson(reader: JsonReader): InfoItemDto {
        var id: Int? = null
        var title: String? = null
        var desc: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails at once and names the key; a repeated key simply overwrites
                // the earlier value.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "title",
                    "title",
                    reader,
                )
                2 -> desc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desc", "desc", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unmatched name is still pending after selectName returns -1, so skipName
                    // runs before skipValue.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input {"id":3,"title":"A"} this throws missingProperty for desc, since the loop
        // never set it.
        return InfoItemDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            desc = desc ?: throw Util.missingProperty("desc", "desc", reader),
        )
    }

    @Suppress("HasPlatformType")
    override fun toJson(writer: JsonWriter, `value`: InfoItemDto?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, `value`.id)
        writer.name("title")
        stringAdapter.toJson(writer, `value`.title)
        writer.name("desc")
        stringAdapter.toJson(writer, `value`.desc)
        writer.endObject()
    }
}
