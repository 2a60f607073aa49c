/*
 * Converts between JSON objects and ServingResponse values with Moshi, using one float, one string
 * and one long adapter for all 25 fields. fromJson matches each key against the options table by
 * index and collects each value into a local nullable variable. Once the object is closed, it
 * builds the response and throws if any field never appeared. toJson writes every field back under
 * the same snake_case keys, in the same order as the table. The adapters are created once in the
 * constructor and reused on every call.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Each of the three adapter fields below is looked up once from the Moshi instance passed to the
 * constructor.
 */
class ServingResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ServingResponse>() {
  /**
   * The position of each name here is the index that selectName returns in fromJson, so the when
   * branches depend on this order. For example, "fat" is at index 4 and "sugar_alcohols" is at
   * index 19.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("calcium", "calories",
      "carbohydrate", "cholesterol", "fat", "fiber", "iron", "measurement_description",
      "metric_serving_unit", "monounsaturated_fat", "number_of_units", "polyunsaturated_fat",
      "potassium", "protein", "saturated_fat", "serving_description", "serving_id", "sodium",
      "sugar", "sugar_alcohols", "added_sugar", "trans_fat", "vitamin_a", "vitamin_d", "vitamin_c")

  /**
   * This one primitive-float adapter serves all 22 numeric nutrient fields; the "calcium" label
   * only names the adapter lookup.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "calcium")

  /**
   * This adapter is shared by the three string fields: measurement_description,
   * metric_serving_unit and serving_description.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "measurementDescription")

  /**
   * This adapter is used only for serving_id.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "servingId")

  /**
   * Reads one JSON object and does not need its keys in any order. A key that appears twice keeps
   * its last value, because each branch simply assigns.
   */
  public override fun fromJson(reader: JsonReader): ServingResponse {
    // Each variable stays null until its key is read, and that is how the construction step at the
    // end detects a missing key.
    var calcium: Float? = null
    var calories: Float? = null
    var carbohydrate: Float? = null
    var cholesterol: Float? = null
    var fat: Float? = null
    var fiber: Float? = null
    var iron: Float? = null
    var measurementDescription: String? = null
    var metricServingUnit: String? = null
    var monounsaturatedFat: Float? = null
    var numberOfUnits: Float? = null
    var polyunsaturatedFat: Float? = null
    var potassium: Float? = null
    var protein: Float? = null
    var saturatedFat: Float? = null
    var servingDescription: String? = null
    var servingId: Long? = null
    var sodium: Float? = null
    var sugar: Float? = null
    var sugarAlcohols: Float? = null
    var addedSugar: Float? = null
    var transFat: Float? = null
    var vitaminA: Float? = null
    var vitaminD: Float? = null
    var vitaminC: Float? = null
    // The reader must be positioned at an object; any other token makes beginObject throw.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matching name in options, or -1 when the key is not
      // listed there.
      when (reader.selectName(this.options)) {
        // A null result from the adapter is rejected at once with unexpectedNull, which names both
        // the Kotlin property and the JSON key.
        0 -> calcium = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("calcium",
            "calcium", reader)
        1 -> calories = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("calories",
            "calories", reader)
        2 -> carbohydrate = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("carbohydrate",
            "carbohydrate", reader)
        3 -> cholesterol = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cholesterol",
            "cholesterol", reader)
        4 -> fat = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fat",
            "fat", reader)
        5 -> fiber = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fiber",
            "fiber", reader)
        6 -> iron = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iron",
            "iron", reader)
        7 -> measurementDescription = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("measurementDescription", "measurement_description",
            reader)
        8 -> metricServingUnit = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("metricServingUnit", "metric_serving_unit", reader)
        9 -> monounsaturatedFat = this.floatAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("monounsaturatedFat", "monounsaturated_fat", reader)
        10 -> numberOfUnits = this.floatAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("numberOfUnits", "number_of_units", reader)
        11 -> polyunsaturatedFat = this.floatAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("polyunsaturatedFat", "polyunsaturated_fat", reader)
        12 -> potassium = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("potassium",
            "potassium", reader)
        13 -> protein = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("protein",
            "protein", reader)
        14 -> saturatedFat = this.floatAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("saturatedFat", "saturated_fat", reader)
        15 -> servingDescription = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("servingDescription", "serving_description", reader)
        16 -> servingId = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("servingId",
            "serving_id", reader)
        17 -> sodium = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sodium",
            "sodium", reader)
        18 -> sugar = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sugar",
            "sugar", reader)
        // The JSON key "sugar_alcohols" fills the constructor parameter sugarAlcohol, so this
        // branch and the matching missingProperty check use that singular name.
        19 -> sugarAlcohols = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sugarAlcohol",
            "sugar_alcohols", reader)
        20 -> addedSugar = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addedSugar",
            "added_sugar", reader)
        21 -> transFat = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transFat",
            "trans_fat", reader)
        22 -> vitaminA = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vitaminA",
            "vitamin_a", reader)
        23 -> vitaminD = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vitaminD",
            "vitamin_d", reader)
        24 -> vitaminC = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vitaminC",
            "vitamin_c", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader aligned on the next key,
          // whatever the unknown value's type.
          reader.skipValue()
        }
      }
    }
    // The object is closed before any check for missing fields, so the reader has consumed the
    // whole object even when construction then throws.
    reader.endObject()
    // Named arguments are evaluated in the order written here, so the first absent field in this
    // list is the one reported. For example, an empty object {} fails on calcium.
    return ServingResponse(
        calcium = calcium ?: throw Util.missingProperty("calcium", "calcium", reader),
        calories = calories ?: throw Util.missingProperty("calories", "calories", reader),
        carbohydrate = carbohydrate ?: throw Util.missingProperty("carbohydrate", "carbohydrate",
            reader),
        cholesterol = cholesterol ?: throw Util.missingProperty("cholesterol", "cholesterol",
            reader),
        fat = fat ?: throw Util.missingProperty("fat", "fat", reader),
        fiber = fiber ?: throw Util.missingProperty("fiber", "fiber", reader),
        iron = iron ?: throw Util.missingProperty("iron", "iron", reader),
        measurementDescription = measurementDescription ?: throw
            Util.missingProperty("measurementDescription", "measurement_description", reader),
        metricServingUnit = metricServingUnit ?: throw
            Util.missingProperty("metricServingUnit", "metric_serving_unit", reader),
        monounsaturatedFat = monounsaturatedFat ?: throw
            Util.missingProperty("monounsaturatedFat", "monounsaturated_fat", reader),
        numberOfUnits = numberOfUnits ?: throw Util.missingProperty("numberOfUnits",
            "number_of_units", reader),
        polyunsaturatedFat = polyunsaturatedFat ?: throw
            Util.missingProperty("polyunsaturatedFat", "polyunsaturated_fat", reader),
        potassium = potassium ?: throw Util.missingProperty("potassium", "potassium", reader),
        protein = protein ?: throw Util.missingProperty("protein", "protein", reader),
        saturatedFat = saturatedFat ?: throw Util.missingProperty("saturatedFat", "saturated_fat",
            reader),
        servingDescription = servingDescription ?: throw
            Util.missingProperty("servingDescription", "serving_description", reader),
        servingId = servingId ?: throw Util.missingProperty("servingId", "serving_id", reader),
        sodium = sodium ?: throw Util.missingProperty("sodium", "sodium", reader),
        sugar = sugar ?: throw Util.missingProperty("sugar", "sugar", reader),
        sugarAlcohol = sugarAlcohols ?: throw Util.missingProperty("sugarAlcohol",
            "sugar_alcohols", reader),
        addedSugar = addedSugar ?: throw Util.missingProperty("addedSugar", "added_sugar",
            reader),
        transFat = transFat ?: throw Util.missingProperty("transFat", "trans_fat", reader),
        vitaminA = vitaminA ?: throw Util.missingProperty("vitaminA", "vitamin_a", reader),
        vitaminD = vitaminD ?: throw Util.missingProperty("vitaminD", "vitamin_d", reader),
        vitaminC = vitaminC ?: throw Util.missingProperty("vitaminC", "vitamin_c", reader)
    )
  }

  /**
   * Writes all 25 keys every time and never skips any of them. The key order matches the options
   * table, so fromJson reads the output back unchanged.
   */
  public override fun toJson(writer: JsonWriter, value_: ServingResponse?) {
    // This adapter never writes JSON null itself; a nullable target has to go through nullSafe(),
    // as the message says.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("calcium")
    floatAdapter.toJson(writer, value_.calcium)
    writer.name("calories")
    this.floatAdapter.toJson(writer, value_.calories)
    writer.name("carbohydrate")
    this.floatAdapter.toJson(writer, value_.carbohydrate)
    writer.name("cholesterol")
    this.floatAdapter.toJson(writer, value_.cholesterol)
    writer.name("fat")
    this.floatAdapter.toJson(writer, value_.fat)
    writer.name("fiber")
    this.floatAdapter.toJson(writer, value_.fiber)
    writer.name("iron")
    this.floatAdapter.toJson(writer, value_.iron)
    writer.name("measurement_description")
    this.stringAdapter.toJson(writer, value_.measurementDescription)
    writer.name("metric_serving_unit")
    this.stringAdapter.toJson(writer, value_.metricServingUnit)
    writer.name("monounsaturated_fat")
    this.floatAdapter.toJson(writer, value_.monounsaturatedFat)
    writer.name("number_of_units")
    this.floatAdapter.toJson(writer, value_.numberOfUnits)
    writer.name("polyunsaturated_fat")
    this.floatAdapter.toJson(writer, value_.polyunsaturatedFat)
    writer.name("potassium")
    this.floatAdapter.toJson(writer, value_.potassium)
    writer.name("protein")
    this.floatAdapter.toJson(writer, value_.protein)
    writer.name("saturated_fat")
    this.floatAdapter.toJson(writer, value_.saturatedFat)
    writer.name("serving_description")
    this.stringAdapter.toJson(writer, value_.servingDescription)
    writer.name("serving_id")
    this.longAdapter.toJson(writer, value_.servingId)
    writer.name("sodium")
    this.floatAdapter.toJson(writer, value_.sodium)
    writer.name("sugar")
    this.floatAdapter.toJson(writer, value_.sugar)
    writer.name("sugar_alcohols")
    // Here the property sugarAlcohol is written under the plural key sugar_alcohols, mirroring
    // branch 19 of fromJson.
    this.floatAdapter.toJson(writer, value_.sugarAlcohol)
    writer.name("added_sugar")
    this.floatAdapter.toJson(writer, value_.addedSugar)
    writer.name("trans_fat")
    this.floatAdapter.toJson(writer, value_.transFat)
    writer.name("vitamin_a")
    this.floatAdapter.toJson(writer, value_.vitaminA)
    writer.name("vitamin_d")
    this.floatAdapter.toJson(writer, value_.vitaminD)
    writer.name("vitamin_c")
    this.floatAdapter.toJson(writer, value_.vitaminC)
    writer.endObject()
  }

  /**
   * The capacity of 37 equals the output length: "GeneratedJsonAdapter(" has 21 characters,
   * "ServingResponse" has 15, and ")" adds 1, for "GeneratedJsonAdapter(ServingResponse)".
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ServingResponse").append(')') }
}
