/*
 * Reads and writes CookingStepResponse as a JSON object holding a single step key, passing the
 * value to a nullable String adapter taken from Moshi. Any other key is skipped, and a missing or
 * null step leaves the field null rather than failing.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A `JsonAdapter` for [CookingStepResponse] with Moshi.
 */
public class CookingStepResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CookingStepResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("step")

  private val stepAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "step")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CookingStepResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): CookingStepResponse {
    var step: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If step appears more than once, the last value wins.
        0 -> step = stepAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CookingStepResponse(
        step = step
    )
  }

  public override fun toJson(writer: JsonWriter, value: CookingStepResponse?) {
    // Writing a null response is refused; callers that need nulls must wrap this adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("step")
    stepAdapter.toJson(writer, value.step)
    writer.endObject()
  }
}
