/*
 * Converts recipe group JSON objects to RecipeGroupResponse and back. fromJson scans group_id,
 * group_name, order and recipes in any order into nullable locals, skips other keys, then requires
 * every field but order. toJson writes all four keys in that fixed order, including order when it
 * is null.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RecipeGroupResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecipeGroupResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("group_id", "group_name", "order",
      "recipes")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "groupId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "groupName")

  /**
   * Built on the boxed Integer type so order can hold null, unlike the primitive adapters behind
   * the required fields.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "order")

  /**
   * Each element is decoded by whatever adapter Moshi supplies for RecipeResponse.
   */
  private val recipesAdapter: JsonAdapter<List<RecipeResponse>> =
      moshi.adapter<List<RecipeResponse>>(Types.newParameterizedType(List::class.java,
      RecipeResponse::class.java), emptySet(), "recipes")

  override fun fromJson(reader: JsonReader): RecipeGroupResponse {
    var groupId: Long? = null
    var groupName: String? = null
    var order: Int? = null
    var recipes: List<RecipeResponse>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Branch numbers follow the options list: 0 group_id, 1 group_name, 2 order, 3 recipes.
      when (reader.selectName(options)) {
        0 -> groupId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId",
            "group_id", reader)
        1 -> groupName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupName",
            "group_name", reader)
        // Stored without a null check, so "order": null and an absent order both leave null.
        2 -> order = integerAdapter.fromJson(reader)
        3 -> recipes = recipesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recipes",
            "recipes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unmatched name is still pending after selectName, so the name and its value are
          // both skipped.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty "recipes": [] passes, since only null or absence is rejected; groupId is checked
    // first, so a body missing both group_id and recipes reports group_id.
    return RecipeGroupResponse(
        groupId = groupId ?: throw Util.missingProperty("groupId", "group_id", reader),
        groupName = groupName ?: throw Util.missingProperty("groupName", "group_name", reader),
        order = order,
        recipes = recipes ?: throw Util.missingProperty("recipes", "recipes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RecipeGroupResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("group_id")
    longAdapter.toJson(writer, value_.groupId)
    writer.name("group_name")
    stringAdapter.toJson(writer, value_.groupName)
    writer.name("order")
    integerAdapter.toJson(writer, value_.order)
    writer.name("recipes")
    recipesAdapter.toJson(writer, value_.recipes)
    writer.endObject()
  }

  override fun toString() = "GeneratedJsonAdapter(" + "RecipeGroupResponse" + ")"
}
