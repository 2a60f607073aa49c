/*
 * Reads and writes a RecipeGroupKey as a JSON object with the keys group_id, group_name,
 * group_type and group_region. Reading matches each name against a fixed option list by index and
 * keeps id and name nullable. It throws when type or region is null or absent. Writing emits all
 * four fields in a fixed order, nulls included.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.datasource

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RecipeGroupKeyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecipeGroupKey>() {
  private val options: JsonReader.Options = JsonReader.Options.of("group_id", "group_name",
      "group_type", "group_region")

  /**
   * Uses the boxed Long class, so a JSON null maps to a null id instead of failing.
   */
  private val idAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "id")

  private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  override fun fromJson(reader: JsonReader): RecipeGroupKey {
    reader.beginObject()
    var id: Long? = null
    var name: String? = null
    var type: String? = null
    var region: String? = null
    while (reader.hasNext()) {
      // selectName returns the position within options, so 0 to 3 follow the order group_id,
      // group_name, group_type, group_region, and the fields may arrive in any order in the JSON.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = idAdapter.fromJson(reader)
        1 -> name = nameAdapter.fromJson(reader)
        2 -> type = typeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("type", "group_type", reader)
        // The region is decoded with the same String adapter as the type, so it is subject to the
        // same null check.
        3 -> region = typeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("region", "group_region", reader)
      }
    }
    reader.endObject()

    return RecipeGroupKey(
        id = id,
        name = name,
        type = type ?: throw Util.missingProperty("type", "group_type", reader),
        region = region ?: throw Util.missingProperty("region", "group_region", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RecipeGroupKey?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("group_id")
    idAdapter.toJson(writer, value.id)

    writer.name("group_name")
    nameAdapter.toJson(writer, value.name)

    writer.name("group_type")
    typeAdapter.toJson(writer, value.type)

    writer.name("group_region")
    typeAdapter.toJson(writer, value.region)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"RecipeGroupKey"})"
}
