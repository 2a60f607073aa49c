/*
 * Converts between a recipe JSON object and RecipeResponse using Moshi. The constructor resolves
 * one delegate adapter per value type once, and both fromJson and toJson reuse them. The pairing
 * of fields to keys lives in three places that must change together: the options table, the
 * index-keyed when in fromJson, and the literal names in toJson. fromJson collects each value into
 * a local nullable and builds the response only after the object closes, failing on any required
 * key that never appeared. toJson writes every property under its snake_case key in one fixed
 * order.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RecipeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RecipeResponse>() {
  /**
   * Each name's position is the index selectName returns, so entry 5 ("carb") reaches the
   * carbohydrate branch; inserting or reordering a name shifts every later branch. Several keys
   * differ from their property: carb is carbohydrate, portion is portionCount, recipe_version is
   * version, and img_placeholder and img_url are mainImgPlaceholder and mainImgUrl.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("recipe_id", "recipe_name",
      "calories", "protein", "fat", "carb", "fiber", "sugar_alcohols", "category_id", "portion",
      "cooking_time_min", "description", "tags", "recipe_version", "img_placeholder", "img_url",
      "ingredients", "steps", "author", "like_count")

  private val recipeIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "recipeId")

  /**
   * Also reads and writes description and tags, so three string properties share this instance.
   */
  private val recipeNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "recipeName")

  /**
   * Although it is passed "calories", the code reuses this one instance for all six float fields,
   * calories through sugar_alcohols.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "calories")

  /**
   * Shared by category_id, portion, cooking_time_min, recipe_version and like_count.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "categoryId")

  /**
   * Used only for the two image keys, whose results are stored without a null check.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mainImgPlaceholder")

  private val ingredientsAdapter: JsonAdapter<List<IngredientResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, IngredientResponse::class.java),
      emptySet(), "ingredients")

  private val stepsAdapter: JsonAdapter<List<CookingStepResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CookingStepResponse::class.java),
      emptySet(), "steps")

  private val authorAdapter: JsonAdapter<AuthorResponse> = moshi.adapter(AuthorResponse::class.java,
      emptySet(), "author")

  /**
   * Keys may come in any order, and a key seen twice keeps its last value. Only img_placeholder,
   * img_url and steps may be absent or null. For every other key, a JSON null fails at once
   * through unexpectedNull, and absence fails after the loop through missingProperty.
   */
  override fun fromJson(reader: JsonReader): RecipeResponse? {
    // Every local starts as null, so after the loop a null required local means its key never
    // appeared.
    var recipeId: Long? = null
    var recipeName: String? = null
    var calories: Float? = null
    var protein: Float? = null
    var fat: Float? = null
    var carbohydrate: Float? = null
    var fiber: Float? = null
    var sugarAlcohols: Float? = null
    var categoryId: Int? = null
    var portionCount: Int? = null
    var cookingTimeMin: Int? = null
    var description: String? = null
    var tags: String? = null
    var version: Int? = null
    var mainImgPlaceholder: String? = null
    var mainImgUrl: String? = null
    var ingredients: List<IngredientResponse>? = null
    var steps: List<CookingStepResponse>? = null
    var author: AuthorResponse? = null
    var likeCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          recipeId = recipeIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recipeId",
              "recipe_id", reader)
        }
        1 -> {
          recipeName = recipeNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recipeName",
              "recipe_name", reader)
        }
        2 -> {
          // A value such as 250 is stored as 250.0f; the error for a null names both the property
          // and its JSON key.
          calories = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("calories",
              "calories", reader)
        }
        3 -> {
          protein = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("protein", "protein",
              reader)
        }
        4 -> {
          fat = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fat", "fat", reader)
        }
        5 -> {
          // The JSON key is "carb" but the property is carbohydrate, and unexpectedNull reports
          // both names.
          carbohydrate = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("carbohydrate",
              "carb", reader)
        }
        6 -> {
          fiber = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fiber", "fiber",
              reader)
        }
        7 -> {
          sugarAlcohols = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "sugarAlcohols", "sugar_alcohols", reader)
        }
        8 -> {
          categoryId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId",
              "category_id", reader)
        }
        9 -> {
          portionCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("portionCount",
              "portion", reader)
        }
        10 -> {
          cookingTimeMin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cookingTimeMin",
              "cooking_time_min", reader)
        }
        11 -> {
          description = recipeNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
              "description", reader)
        }
        12 -> {
          tags = recipeNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags", reader)
        }
        13 -> {
          version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "recipe_version", reader)
        }
        // With no elvis check, a null or absent img_placeholder leaves mainImgPlaceholder null,
        // and the constructor below accepts that.
        14 -> mainImgPlaceholder = stringAdapter.fromJson(reader)

        15 -> mainImgUrl = stringAdapter.fromJson(reader)

        16 -> {
          // The list must be non-null, but an empty array [] passes.
          ingredients = ingredientsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "ingredients", "ingredients", reader)
        }
        // Unlike ingredients, a null or missing steps value is kept as null.
        17 -> steps = stepsAdapter.fromJson(reader)

        18 -> {
          author = authorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("author", "author",
              reader)
        }
        19 -> {
          likeCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likeCount",
              "like_count", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unread, so the name is skipped before its value;
          // skipping only the value would leave the reader out of step.
          reader.skipValue()
        }
      }
    }
    // Closing the object first leaves the reader past the closing brace. Arguments are then
    // checked top to bottom, so a body lacking both "fat" and "tags" fails on fat.
    reader.endObject()
    return RecipeResponse(
        recipeId = recipeId ?: throw Util.missingProperty("recipeId", "recipe_id", reader),
        recipeName = recipeName ?: throw Util.missingProperty("recipeName", "recipe_name", reader),
        calories = calories ?: throw Util.missingProperty("calories", "calories", reader),
        protein = protein ?: throw Util.missingProperty("protein", "protein", reader),
        fat = fat ?: throw Util.missingProperty("fat", "fat", reader),
        carbohydrate = carbohydrate ?: throw Util.missingProperty("carbohydrate", "carb", reader),
        fiber = fiber ?: throw Util.missingProperty("fiber", "fiber", reader),
        sugarAlcohols = sugarAlcohols ?: throw Util.missingProperty("sugarAlcohols",
            "sugar_alcohols", reader),
        categoryId = categoryId ?: throw Util.missingProperty("categoryId", "category_id", reader),
        portionCount = portionCount ?: throw Util.missingProperty("portionCount", "portion", reader),
        cookingTimeMin = cookingTimeMin ?: throw Util.missingProperty("cookingTimeMin",
            "cooking_time_min", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
        version = version ?: throw Util.missingProperty("version", "recipe_version", reader),
        mainImgPlaceholder = mainImgPlaceholder,
        mainImgUrl = mainImgUrl,
        ingredients = ingredients ?: throw Util.missingProperty("ingredients", "ingredients",
            reader),
        steps = steps,
        author = author ?: throw Util.missingProperty("author", "author", reader),
        likeCount = likeCount ?: throw Util.missingProperty("likeCount", "like_count", reader)
    )
  }

  /**
   * Writes all twenty names in the same fixed order. For a null image or steps value, the writer's
   * serializeNulls setting decides whether that pair shows up in the output.
   */
  override fun toJson(writer: JsonWriter, value_: RecipeResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recipe_id")
    recipeIdAdapter.toJson(writer, value_.recipeId)
    writer.name("recipe_name")
    recipeNameAdapter.toJson(writer, value_.recipeName)
    writer.name("calories")
    floatAdapter.toJson(writer, value_.calories)
    writer.name("protein")
    floatAdapter.toJson(writer, value_.protein)
    writer.name("fat")
    floatAdapter.toJson(writer, value_.fat)
    writer.name("carb")
    floatAdapter.toJson(writer, value_.carbohydrate)
    writer.name("fiber")
    floatAdapter.toJson(writer, value_.fiber)
    writer.name("sugar_alcohols")
    floatAdapter.toJson(writer, value_.sugarAlcohols)
    writer.name("category_id")
    intAdapter.toJson(writer, value_.categoryId)
    writer.name("portion")
    intAdapter.toJson(writer, value_.portionCount)
    writer.name("cooking_time_min")
    intAdapter.toJson(writer, value_.cookingTimeMin)
    writer.name("description")
    recipeNameAdapter.toJson(writer, value_.description)
    writer.name("tags")
    recipeNameAdapter.toJson(writer, value_.tags)
    writer.name("recipe_version")
    intAdapter.toJson(writer, value_.version)
    writer.name("img_placeholder")
    stringAdapter.toJson(writer, value_.mainImgPlaceholder)
    writer.name("img_url")
    stringAdapter.toJson(writer, value_.mainImgUrl)
    writer.name("ingredients")
    ingredientsAdapter.toJson(writer, value_.ingredients)
    writer.name("steps")
    stepsAdapter.toJson(writer, value_.steps)
    writer.name("author")
    authorAdapter.toJson(writer, value_.author)
    writer.name("like_count")
    intAdapter.toJson(writer, value_.likeCount)
    writer.endObject()
  }

  /**
   * The capacity of 36 is the exact length of the resulting text: 21 characters for the prefix, 14
   * for the type name and 1 for the parenthesis.
   */
  @OptIn(ExperimentalStdlibApi::class)
  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("RecipeResponse").append(')')
  }
}
