/*
 * Reads and writes RecipeTagsResponse as a JSON object with one "tags" key. The list itself is
 * handled by a Moshi adapter for List<RecipeTagResponse>. fromJson walks the object's names, keeps
 * "tags" and skips every other name with its value; toJson writes only "tags".
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class RecipeTagsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<RecipeTagsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tags")

  private val tagsAdapter: JsonAdapter<List<RecipeTagResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RecipeTagResponse::class.java), emptySet(), "tags")

  public override fun fromJson(reader: JsonReader): RecipeTagsResponse {
    var tags: List<RecipeTagResponse>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "tags" and -1 for any other name. A repeated "tags" key
      // overwrites the earlier value.
      when (reader.selectName(this.options)) {
        0 -> tags = this.tagsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent "tags" key throws a missing-property error here, while an explicit JSON null
    // already threw inside the loop.
    return RecipeTagsResponse(
        tags = tags ?: throw Util.missingProperty("tags", "tags", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: RecipeTagsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tags")
    this.tagsAdapter.toJson(writer, value.tags)
    writer.endObject()
  }

  /**
   * The capacity is 21 + 18 + 1 = 40, the exact length of the output.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RecipeTagsResponse").append(')') }
}
