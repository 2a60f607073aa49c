/*
 * Reads and writes RecipeDefaultResponse objects, mapping list_version, is_up_to_date and groups.
 * fromJson fills nullable locals while scanning keys in any order and skips unknown ones, then
 * requires both integers and lets groups stay null. toJson writes the three keys in a fixed order.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RecipeDefaultResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecipeDefaultResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list_version", "is_up_to_date",
      "groups")

  /**
   * Both integer fields share this adapter, so is_up_to_date must be a JSON number; a JSON boolean
   * there fails to parse.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "listVersion")

  /**
   * Typed as a nullable list so that groups may be null.
   */
  private val groupResponseAdapter: JsonAdapter<List<RecipeGroupResponse>?> =
      moshi.adapter<List<RecipeGroupResponse>?>(Types.newParameterizedType(List::class.java,
      RecipeGroupResponse::class.java), emptySet(), "groupResponse")

  override fun fromJson(reader: JsonReader): RecipeDefaultResponse {
    var listVersion: Int? = null
    var isUpToDate: Int? = null
    var groupResponse: List<RecipeGroupResponse>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> listVersion = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("listVersion", "list_version", reader)
        1 -> isUpToDate = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isUpToDate", "is_up_to_date", reader)
        // No null check here, unlike the integer branches; e.g.
        // {"list_version":3,"is_up_to_date":1,"groups":null} decodes with groupResponse null, as
        // does a body without groups.
        2 -> groupResponse = groupResponseAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both integers are required; a body holding only "groups" fails on list_version first.
    return RecipeDefaultResponse(
        listVersion = listVersion ?: throw Util.missingProperty("listVersion", "list_version",
            reader),
        isUpToDate = isUpToDate ?: throw Util.missingProperty("isUpToDate", "is_up_to_date",
            reader),
        groupResponse = groupResponse
    )
  }

  override fun toJson(writer: JsonWriter, value_: RecipeDefaultResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list_version")
    intAdapter.toJson(writer, value_.listVersion)
    writer.name("is_up_to_date")
    intAdapter.toJson(writer, value_.isUpToDate)
    writer.name("groups")
    // A null groupResponse is handed to the list adapter as is.
    groupResponseAdapter.toJson(writer, value_.groupResponse)
    writer.endObject()
  }

  override fun toString() = "GeneratedJsonAdapter(" + "RecipeDefaultResponse" + ")"
}
