/*
 * Converts RecipePublishRequest to and from a JSON object with eighteen snake_case keys, handing
 * each value to a Moshi adapter looked up once in the constructor. Reading stores each recognised
 * key in a nullable local, matching names through the options table. It builds the request only
 * after the object closes, so every key must be present and none may be JSON null. Writing emits
 * all eighteen keys in the same order as the options table. Adapters are shared by type: one float
 * adapter serves six nutrient fields and one string adapter serves four text fields.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RecipePublishRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RecipePublishRequest>() {
  /**
   * Position in this list is the index selectName returns, and the when branches in fromJson are
   * keyed by those indices: "recipe_name" is 0, "portion" is 11 and "description" is 17. Inserting
   * or reordering a key shifts every later index, so the branches must change with it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("recipe_name", "cooking_time_min",
      "carbohydrate", "consent", "ingredients", "calories", "fat", "fcm_token", "fiber",
      "img_array", "internal_food_id", "portion", "sugar_alcohols", "protein",
      "user_search_region", "steps", "author", "description")

  /**
   * One adapter per value type; the name passed is only the first property that uses it, and the
   * same instance also reads fcmToken, userSearchRegion and description.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "recipeName")

  /**
   * Also serves portionCount, which maps to the JSON key "portion".
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "cookingTimeMin")

  /**
   * Reused for calories, fat, fiber, sugarAlcohols and protein.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "carbohydrate")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "consent")

  /**
   * Types.newParameterizedType makes Moshi resolve List<Ingredient> rather than a raw List.
   */
  private val ingredientListAdapter: JsonAdapter<List<Ingredient>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Ingredient::class.java),
      emptySet(), "ingredients")

  private val imgArrayAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "imgArray")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "internalFoodId")

  private val stepListAdapter: JsonAdapter<List<RecipeStep>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RecipeStep::class.java),
      emptySet(), "steps")

  private val authorAdapter: JsonAdapter<Author> = moshi.adapter(Author::class.java, emptySet(),
      "author")

  /**
   * Capacity 42 equals the result's length: 21 characters for "GeneratedJsonAdapter(", 20 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("RecipePublishRequest").append(')') }

  /**
   * For input like {"portion": 4, "extra": true, ...} the 4 lands in portionCount through branch
   * 11, and "extra" is dropped by the -1 branch. If a key repeats, the later value overwrites the
   * earlier one.
   */
  override fun fromJson(reader: JsonReader): RecipePublishRequest {
    // Null here means not yet seen, which lets the checks after the loop tell a missing key from a
    // present one.
    var recipeName: String? = null
    var cookingTimeMin: Int? = null
    var carbohydrate: Float? = null
    var consent: Boolean? = null
    var ingredients: List<Ingredient>? = null
    var calories: Float? = null
    var fat: Float? = null
    var fcmToken: String? = null
    var fiber: Float? = null
    var imgArray: List<String>? = null
    var internalFoodId: Long? = null
    var portionCount: Int? = null
    var sugarAlcohols: Float? = null
    var protein: Float? = null
    var userSearchRegion: String? = null
    var steps: List<RecipeStep>? = null
    var author: Author? = null
    var description: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches the next name against options and returns its index, or -1 without
      // consuming the name when it is not listed.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails at once with unexpectedNull, naming both the Kotlin
          // property and the JSON key, instead of being treated like an absent key.
          recipeName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recipeName",
              "recipe_name", reader)
        }
        1 -> {
          cookingTimeMin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "cookingTimeMin", "cooking_time_min", reader)
        }
        2 -> {
          carbohydrate = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "carbohydrate", "carbohydrate", reader)
        }
        3 -> {
          consent = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("consent",
              "consent", reader)
        }
        4 -> {
          ingredients = ingredientListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "ingredients", "ingredients", reader)
        }
        5 -> {
          calories = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "calories", "calories", reader)
        }
        6 -> {
          fat = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "fat", "fat", reader)
        }
        7 -> {
          fcmToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "fcmToken", "fcm_token", reader)
        }
        8 -> {
          fiber = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "fiber", "fiber", reader)
        }
        9 -> {
          imgArray = imgArrayAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "imgArray", "img_array", reader)
        }
        10 -> {
          internalFoodId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "internalFoodId", "internal_food_id", reader)
        }
        11 -> {
          // The JSON key is "portion", but the error messages and the constructor use
          // portionCount.
          portionCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "portionCount", "portion", reader)
        }
        12 -> {
          sugarAlcohols = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "sugarAlcohols", "sugar_alcohols", reader)
        }
        13 -> {
          protein = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "protein", "protein", reader)
        }
        14 -> {
          userSearchRegion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "userSearchRegion", "user_search_region", reader)
        }
        15 -> {
          steps = stepListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "steps", "steps", reader)
        }
        16 -> {
          author = authorAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "author", "author", reader)
        }
        17 -> {
          description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "description", "description", reader)
        }
        -1 -> {
        // Unknown name, skip it.
          reader.skipName()
          // skipName consumes the name that the -1 result left unread, and skipValue then discards
          // its whole value, nested arrays or objects included, so the loop resumes at the next
          // name.
          reader.skipValue()
        }
      }
    }
    // Closing the object before construction leaves the reader past the closing brace, so a caller
    // reading an enclosing structure can continue.
    reader.endObject()

    // Arguments go by position, so their order must follow the constructor's parameters. Checks
    // run from recipeName downward, so missingProperty reports the first absent key in that order.
    return RecipePublishRequest(
        recipeName ?: throw Util.missingProperty("recipeName", "recipe_name", reader),
        cookingTimeMin ?: throw Util.missingProperty("cookingTimeMin", "cooking_time_min", reader),
        carbohydrate ?: throw Util.missingProperty("carbohydrate", "carbohydrate", reader),
        consent ?: throw Util.missingProperty("consent", "consent", reader),
        ingredients ?: throw Util.missingProperty("ingredients", "ingredients", reader),
        calories ?: throw Util.missingProperty("calories", "calories", reader),
        fat ?: throw Util.missingProperty("fat", "fat", reader),
        fcmToken ?: throw Util.missingProperty("fcmToken", "fcm_token", reader),
        fiber ?: throw Util.missingProperty("fiber", "fiber", reader),
        imgArray ?: throw Util.missingProperty("imgArray", "img_array", reader),
        internalFoodId ?: throw Util.missingProperty("internalFoodId", "internal_food_id", reader),
        portionCount ?: throw Util.missingProperty("portionCount", "portion", reader),
        sugarAlcohols ?: throw Util.missingProperty("sugarAlcohols", "sugar_alcohols", reader),
        protein ?: throw Util.missingProperty("protein", "protein", reader),
        userSearchRegion ?: throw Util.missingProperty("userSearchRegion", "user_search_region", reader),
        steps ?: throw Util.missingProperty("steps", "steps", reader),
        author ?: throw Util.missingProperty("author", "author", reader),
        description ?: throw Util.missingProperty("description", "description", reader))
  }

  override fun toJson(writer: JsonWriter, value: RecipePublishRequest?) {
    // A null request is rejected rather than written as JSON null; wrapping this adapter with
    // nullSafe() is how nulls get written instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, in the same order as options, and nothing is left out for
    // empty values, so an empty ingredients list is still written as [].
    writer.beginObject()
    writer.name("recipe_name")
    stringAdapter.toJson(writer, value.recipeName)
    writer.name("cooking_time_min")
    intAdapter.toJson(writer, value.cookingTimeMin)
    writer.name("carbohydrate")
    floatAdapter.toJson(writer, value.carbohydrate)
    writer.name("consent")
    booleanAdapter.toJson(writer, value.consent)
    writer.name("ingredients")
    ingredientListAdapter.toJson(writer, value.ingredients)
    writer.name("calories")
    floatAdapter.toJson(writer, value.calories)
    writer.name("fat")
    floatAdapter.toJson(writer, value.fat)
    writer.name("fcm_token")
    stringAdapter.toJson(writer, value.fcmToken)
    writer.name("fiber")
    floatAdapter.toJson(writer, value.fiber)
    writer.name("img_array")
    imgArrayAdapter.toJson(writer, value.imgArray)
    writer.name("internal_food_id")
    longAdapter.toJson(writer, value.internalFoodId)
    // Written under "portion", the same key fromJson reads into portionCount.
    writer.name("portion")
    intAdapter.toJson(writer, value.portionCount)
    writer.name("sugar_alcohols")
    floatAdapter.toJson(writer, value.sugarAlcohols)
    writer.name("protein")
    floatAdapter.toJson(writer, value.protein)
    writer.name("user_search_region")
    stringAdapter.toJson(writer, value.userSearchRegion)
    writer.name("steps")
    stepListAdapter.toJson(writer, value.steps)
    writer.name("author")
    authorAdapter.toJson(writer, value.author)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.endObject()
  }
}
