/*
 * Moshi-mapped response whose "recipes" field carries the search's list of recipes.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes RecipesSearchResponse as a JSON object with one "recipes" key. The list itself
 * is handled by a Moshi adapter for List<RecipeResponse>. fromJson walks the object's names, keeps
 * "recipes" and skips every other name with its value; toJson writes only "recipes".
 */
public class RecipesSearchResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<RecipesSearchResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("recipes")

  private val recipesAdapter: JsonAdapter<List<RecipeResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RecipeResponse::class.java), emptySet(), "recipes")

  public override fun fromJson(reader: JsonReader): RecipesSearchResponse {
    var recipes: List<RecipeResponse>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "recipes" and -1 for any other name. A repeated "recipes" key
      // overwrites the earlier value.
      when (reader.selectName(this.options)) {
        0 -> recipes = this.recipesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recipes",
            "recipes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent "recipes" key throws a missing-property error here, while an explicit JSON null
    // already threw inside the loop.
    return RecipesSearchResponse(
        recipes = recipes ?: throw Util.missingProperty("recipes", "recipes", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: RecipesSearchResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recipes")
    this.recipesAdapter.toJson(writer, value.recipes)
    writer.endObject()
  }

  /**
   * The capacity is 21 + 21 + 1 = 43, the exact length of the output.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("RecipesSearchResponse").append(')') }
}
