/*
 * Reads and writes a RecipeTagResponse as a JSON object with the keys tag_name, order and hidden.
 * It follows the recipe adapter's scheme: delegates resolved once at construction, an options
 * table matched by index, and a read loop that collects values before building the object.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecipeTagResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RecipeTagResponse>() {
  /**
   * Positions 0, 1 and 2 must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tag_name", "order", "hidden")

  private val tagNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tagName")

  private val orderAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "order")

  private val hiddenAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "hidden")

  /**
   * All three keys are required, unknown keys are skipped, and a repeated key keeps its last
   * value. For example, {"order":3,"hidden":false} reads fully but then fails with missingProperty
   * for tagName.
   */
  override fun fromJson(reader: JsonReader): RecipeTagResponse? {
    var tagName: String? = null
    var order: Int? = null
    var hidden: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          tagName = tagNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tagName",
              "tag_name", reader)
        }
        1 -> {
          order = orderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order",
              reader)
        }
        2 -> {
          hidden = hiddenAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hidden", "hidden",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unmatched name has not been consumed, so skipName must come before skipValue.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only at this point is an absent key detected, because the loop cannot tell which keys will
    // still arrive.
    return RecipeTagResponse(
        tagName = tagName ?: throw Util.missingProperty("tagName", "tag_name", reader),
        order = order ?: throw Util.missingProperty("order", "order", reader),
        hidden = hidden ?: throw Util.missingProperty("hidden", "hidden", reader)
    )
  }

  /**
   * A null value throws NullPointerException instead of writing JSON null; otherwise all three
   * keys are written in a fixed order.
   */
  override fun toJson(writer: JsonWriter, value_: RecipeTagResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tag_name")
    tagNameAdapter.toJson(writer, value_.tagName)
    writer.name("order")
    orderAdapter.toJson(writer, value_.order)
    writer.name("hidden")
    hiddenAdapter.toJson(writer, value_.hidden)
    writer.endObject()
  }

  /**
   * The capacity of 39 is 21 prefix characters, plus 17 for RecipeTagResponse, plus the closing
   * parenthesis.
   */
  @OptIn(ExperimentalStdlibApi::class)
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("RecipeTagResponse").append(')')
  }
}
