/*
 * Converts RecipePublishResponse to and from JSON by hand with Moshi's streaming reader and
 * writer. The String and Long delegate adapters are fetched once from the Moshi instance at
 * construction and reused on every call. fromJson collects fields in nullable locals while walking
 * the object and checks them only after the closing brace, while toJson writes both keys in a
 * fixed order.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecipePublishResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RecipePublishResponse>() {
    /**
     * Position sets what selectName returns: 0 for RESULT, 1 for RES_ID and -1 for any other key,
     * so reordering these breaks the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("RESULT", "RES_ID")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "result")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "resId")

    override fun fromJson(reader: JsonReader): RecipePublishResponse {
        var result: String? = null
        var resId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but holds JSON null throws here at once, while an absent
                // key throws only when the object is built.
                0 -> result = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "result", "RESULT", reader
                )
                1 -> resId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "resId", "RES_ID", reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RecipePublishResponse(
            result ?: throw Util.missingProperty("result", "RESULT", reader),
            resId ?: throw Util.missingProperty("resId", "RES_ID", reader)
        )
    }

    override fun toJson(writer: JsonWriter, response: RecipePublishResponse?) {
        if (response == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("RESULT")
        stringAdapter.toJson(writer, response.result)
        writer.name("RES_ID")
        longAdapter.toJson(writer, response.resId)
        writer.endObject()
    }

    /**
     * 43 is the exact output length: 21 characters for the prefix, 21 for the class name and 1 for
     * the parenthesis.
     */
    override fun toString(): String =
        StringBuilder(43)
            .append("GeneratedJsonAdapter(")
            .append("RecipePublishResponse")
            .append(')')
            .toString()
}
