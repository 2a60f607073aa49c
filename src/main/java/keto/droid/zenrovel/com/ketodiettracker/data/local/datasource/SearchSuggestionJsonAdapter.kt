/*
 * Reads and writes a SearchSuggestion as a one-field JSON object, {"search_string": ...}. Reading
 * skips unknown names and throws if search_string is null or absent. Writing rejects a null value
 * unless the adapter is wrapped with nullSafe().
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.datasource

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SearchSuggestionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchSuggestion>() {
  private val options: JsonReader.Options = JsonReader.Options.of("search_string")

  private val searchStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "searchString")

  override fun fromJson(reader: JsonReader): SearchSuggestion {
    var searchString: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Only index 0 exists. If search_string repeats, each occurrence overwrites the variable, so
      // the last value read is kept.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> searchString = searchStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("searchString", "search_string", reader)
      }
    }
    reader.endObject()

    // searchString is still null here only when the name never appeared, which raises a
    // missing-property error rather than an unexpected-null one.
    return SearchSuggestion(
        searchString = searchString ?:
            throw Util.missingProperty("searchString", "search_string", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SearchSuggestion?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("search_string")
    searchStringAdapter.toJson(writer, value.searchString)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"SearchSuggestion"})"
}
