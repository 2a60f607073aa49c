/*
 * Reads and writes AuthorResponse as JSON through Moshi, handing each field's value to an adapter
 * taken from the Moshi instance at construction. fromJson walks the object's keys, matches them
 * against a fixed options table and keeps the last value seen for each key, then builds the
 * response once the object closes. toJson writes all three keys in a fixed order.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [AuthorResponse] with Moshi.
 */
public class AuthorResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthorResponse>() {
  /**
   * The key order here fixes the indexes selectName returns: 0 for name, 1 for link, 2 for type.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "link", "type")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val linkAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "link")

  private val typeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "type")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AuthorResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): AuthorResponse {
    var name: String? = null
    var link: String? = null
    var type: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for name is rejected at once, while link and type accept null.
        0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> link = linkAdapter.fromJson(reader)
        2 -> type = typeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A name key absent from the object throws here; an absent link or type just stays null.
    return AuthorResponse(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        link = link,
        type = type
    )
  }

  public override fun toJson(writer: JsonWriter, value: AuthorResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("link")
    linkAdapter.toJson(writer, value.link)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
