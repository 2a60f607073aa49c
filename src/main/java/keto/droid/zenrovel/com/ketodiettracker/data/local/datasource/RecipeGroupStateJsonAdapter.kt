/*
 * Reads and writes a RecipeGroupState as a JSON object holding a nested group_key object and an
 * is_expanded boolean. The nested object is handled by the RecipeGroupKey adapter obtained from
 * Moshi, so that adapter's rules on nulls and missing fields apply inside it. Both fields are
 * required, and a null value or an absent name throws.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.datasource

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RecipeGroupStateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecipeGroupState>() {
  private val options: JsonReader.Options = JsonReader.Options.of("group_key", "is_expanded")

  private val groupKeyAdapter: JsonAdapter<RecipeGroupKey> =
      moshi.adapter(RecipeGroupKey::class.java, emptySet(), "groupKey")

  private val isExpandedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isExpanded")

  override fun fromJson(reader: JsonReader): RecipeGroupState {
    var groupKey: RecipeGroupKey? = null
    var isExpanded: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is group_key and 1 is is_expanded, following the order of options. The JSON may
      // list them in either order.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> groupKey = groupKeyAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("groupKey", "group_key", reader)
        1 -> isExpanded = isExpandedAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isExpanded", "is_expanded", reader)
      }
    }
    reader.endObject()

    // A field absent from the object is still null here and raises a missing-property error that
    // names both the Kotlin and the JSON field.
    return RecipeGroupState(
        groupKey = groupKey ?: throw Util.missingProperty("groupKey", "group_key", reader),
        isExpanded = isExpanded ?: throw Util.missingProperty("isExpanded", "is_expanded", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RecipeGroupState?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("group_key")
    groupKeyAdapter.toJson(writer, value.groupKey)

    writer.name("is_expanded")
    isExpandedAdapter.toJson(writer, value.isExpanded)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"RecipeGroupState"})"
}
