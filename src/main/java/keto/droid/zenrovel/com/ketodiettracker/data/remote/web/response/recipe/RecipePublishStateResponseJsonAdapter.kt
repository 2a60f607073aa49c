/*
 * Converts RecipePublishStateResponse to and from JSON through Moshi's streaming API, with String,
 * Int and Long delegate adapters taken from Moshi once at construction. Reading loops over the
 * object's keys, matches each to a slot by its index in the options table, and skips unknown keys
 * together with their values, and a repeated key overwrites the earlier value. The three locals
 * are checked only after endObject, so a missing key fails with missingProperty while an explicit
 * null fails earlier with unexpectedNull.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecipePublishStateResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RecipePublishStateResponse>() {
    /**
     * This order fixes the indices 0, 1 and 2 that fromJson's when matches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("res_state_text", "res_state", "recipe_id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "resStateText")

    /**
     * Primitive classes select Moshi's number adapters, whose nextInt and nextLong throw on values
     * that aren't exactly representable, such as 1.5 or 3000000000 for res_state.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "resState")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "recipeId")

    override fun fromJson(reader: JsonReader): RecipePublishStateResponse {
        var resStateText: String? = null
        var resState: Int? = null
        var recipeId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> resStateText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "resStateText", "res_state_text", reader
                )
                1 -> resState = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "resState", "res_state", reader
                )
                2 -> recipeId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "recipeId", "recipe_id", reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RecipePublishStateResponse(
            resStateText ?: throw Util.missingProperty("resStateText", "res_state_text", reader),
            resState ?: throw Util.missingProperty("resState", "res_state", reader),
            recipeId ?: throw Util.missingProperty("recipeId", "recipe_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, response: RecipePublishStateResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in this fixed order, whatever order they were read in.
        writer.beginObject()
        writer.name("res_state_text")
        stringAdapter.toJson(writer, response.resStateText)
        writer.name("res_state")
        intAdapter.toJson(writer, response.resState)
        writer.name("recipe_id")
        longAdapter.toJson(writer, response.recipeId)
        writer.endObject()
    }

    /**
     * 48 equals the output length: 21 + 26 + 1.
     */
    override fun toString(): String =
        StringBuilder(48)
            .append("GeneratedJsonAdapter(")
            .append("RecipePublishStateResponse")
            .append(')')
            .toString()
}
