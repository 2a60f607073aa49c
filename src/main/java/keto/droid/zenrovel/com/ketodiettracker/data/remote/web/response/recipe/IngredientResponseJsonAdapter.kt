/*
 * Turns one ingredient JSON object into an IngredientResponse and writes it back out, mapping
 * snake_case keys to nine properties. fromJson reads keys in any order into nullable locals
 * through shared per-type adapters, then builds the object, so every key must be present and
 * non-null. toJson writes the same nine keys in a fixed order. The adapters are looked up once
 * from Moshi at construction and used by both directions.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response.ServingResponse

class IngredientResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IngredientResponse>() {
  /**
   * The position of each key here is the index matched by the when in fromJson, so reordering this
   * list without renumbering the branches sends values to the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("food_id", "food_name",
      "food_type", "brand_name", "serving", "serving_id", "quantity", "measurement_description",
      "number_of_units")

  /**
   * Shared by food_id and serving_id; the last argument only names one using field for Moshi's
   * lookup diagnostics.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "foodId")

  /**
   * One String adapter serves all four text fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "foodName")

  /**
   * The JSON key is "serving" but it holds a list, decoded as List<ServingResponse>.
   */
  private val servingsAdapter: JsonAdapter<List<ServingResponse>> =
      moshi.adapter<List<ServingResponse>>(Types.newParameterizedType(List::class.java,
      ServingResponse::class.java), emptySet(), "servings")

  /**
   * Reads both quantity and number_of_units.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java,
      emptySet(), "quantity")

  override fun fromJson(reader: JsonReader): IngredientResponse {
    // Each local stays null until its key is read, which is how a missing key is detected after
    // the loop.
    var foodId: Long? = null
    var foodName: String? = null
    var foodType: String? = null
    var brandName: String? = null
    var servings: List<ServingResponse>? = null
    var servingId: Long? = null
    var quantity: Float? = null
    var measurementDescription: String? = null
    var units: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matched index from options, or -1 for any other key; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        // A JSON null throws at once through unexpectedNull, before later keys are read, e.g.
        // {"food_id": null, ...} fails on that key.
        0 -> foodId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foodId",
            "food_id", reader)
        1 -> foodName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foodName",
            "food_name", reader)
        2 -> foodType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foodType",
            "food_type", reader)
        3 -> brandName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brandName",
            "brand_name", reader)
        4 -> servings = servingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("servings",
            "serving", reader)
        5 -> servingId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("servingId",
            "serving_id", reader)
        6 -> quantity = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
            "quantity", reader)
        7 -> measurementDescription = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("measurementDescription", "measurement_description", reader)
        8 -> units = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("units",
            "number_of_units", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName does not consume an unmatched name, so both the name and its value must be
          // skipped to reach the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in argument order, so {"food_id": 5} alone reports food_name as the
    // missing property.
    return IngredientResponse(
        foodId = foodId ?: throw Util.missingProperty("foodId", "food_id", reader),
        foodName = foodName ?: throw Util.missingProperty("foodName", "food_name", reader),
        foodType = foodType ?: throw Util.missingProperty("foodType", "food_type", reader),
        brandName = brandName ?: throw Util.missingProperty("brandName", "brand_name", reader),
        servings = servings ?: throw Util.missingProperty("servings", "serving", reader),
        servingId = servingId ?: throw Util.missingProperty("servingId", "serving_id", reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        measurementDescription = measurementDescription ?:
            throw Util.missingProperty("measurementDescription", "measurement_description", reader),
        units = units ?: throw Util.missingProperty("units", "number_of_units", reader)
    )
  }

  /**
   * Writes all nine keys in this order whatever order they were read in; servings goes out under
   * the key "serving".
   */
  override fun toJson(writer: JsonWriter, value_: IngredientResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("food_id")
    longAdapter.toJson(writer, value_.foodId)
    writer.name("food_name")
    stringAdapter.toJson(writer, value_.foodName)
    writer.name("food_type")
    stringAdapter.toJson(writer, value_.foodType)
    writer.name("brand_name")
    stringAdapter.toJson(writer, value_.brandName)
    writer.name("serving")
    servingsAdapter.toJson(writer, value_.servings)
    writer.name("serving_id")
    longAdapter.toJson(writer, value_.servingId)
    writer.name("quantity")
    floatAdapter.toJson(writer, value_.quantity)
    writer.name("measurement_description")
    stringAdapter.toJson(writer, value_.measurementDescription)
    writer.name("number_of_units")
    floatAdapter.toJson(writer, value_.units)
    writer.endObject()
  }

  override fun toString() = "GeneratedJsonAdapter(" + "IngredientResponse" + ")"
}
