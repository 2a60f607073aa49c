/*
 * Converts RecipeStep to and from a two-key JSON object, with an Int adapter for "order" and a
 * String adapter for "text". Reading fills nullable locals in a loop, skips unknown keys and
 * builds the step only after the object closes, so both keys are required and neither may be null.
 * Writing always emits both keys, order first.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecipeStepJsonAdapter(moshi: Moshi) : JsonAdapter<RecipeStep>() {
  private val options: JsonReader.Options = JsonReader.Options.of("order", "text")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "order")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "text")

  /**
   * Capacity 32 matches the output length: 21 for "GeneratedJsonAdapter(", 10 for "RecipeStep" and
   * 1 for ")".
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("RecipeStep").append(')') }

  override fun fromJson(reader: JsonReader): RecipeStep {
    var order: Int? = null
    var text: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is "order" and 1 is "text", following the options list; a repeated key keeps its
      // last value.
      when (reader.selectName(options)) {
        0 -> {
          order = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order", reader)
        }
        1 -> {
          text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
        }
        -1 -> {
        // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // A step with only text, such as {"text":"Stir"}, throws missingProperty for order here.
    return RecipeStep(
        order ?: throw Util.missingProperty("order", "order", reader),
        text ?: throw Util.missingProperty("text", "text", reader))
  }

  override fun toJson(writer: JsonWriter, value: RecipeStep?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("order")
    intAdapter.toJson(writer, value.order)
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.endObject()
  }
}
