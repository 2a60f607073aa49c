/*
 * Converts one serving's nutrition data between a JSON object with snake_case keys and a Serving
 * value using Moshi. fromJson reads keys in any order into local nullable variables and then
 * builds the Serving, failing if any required key was absent. toJson writes all 26 keys back in
 * one fixed order. Strings, required floats, the optional metric amount and the optional id each
 * use their own delegate adapter, built once in the constructor and shared by both directions.
 * Every field is required except metricServingAmount and servingId.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

/**
 * Has no mutable state after construction, so one instance can read and write any number of
 * Serving objects in sequence.
 */
class ServingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Serving>() {
    /**
     * selectName returns a key's position in this list, so each when branch in fromJson is tied to
     * that position. For example, "calories" is at index 3 and goes to branch 3. Inserting or
     * reordering a name without renumbering the branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serving_description",
        "added_sugar",
        "calcium",
        "calories",
        "carbohydrate",
        "cholesterol",
        "fat",
        "fiber",
        "iron",
        "measurement_description",
        "metric_serving_amount",
        "metric_serving_unit",
        "monounsaturated_fat",
        "number_of_units",
        "polyunsaturated_fat",
        "potassium",
        "protein",
        "saturated_fat",
        "serving_id",
        "sodium",
        "sugar",
        "sugar_alcohols",
        "trans_fat",
        "vitamin_a",
        "vitamin_c",
        "vitamin_d")

    /**
     * One String adapter is shared by all three string fields; the name passed to Moshi is just
     * the first property that uses it.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "servingDescription")

    /**
     * Built from the primitive float class and shared by every required numeric field. A JSON null
     * for one of those keys therefore fails instead of being stored.
     */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.java, emptySet(), "addedSugar")

    /**
     * Built from the boxed Float type so a JSON null can be read and written; only
     * metricServingAmount uses it.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "metricServingAmount")

    /**
     * The boxed Long type lets servingId be null in both directions.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "servingId")

    /**
     * Reads one JSON object and returns a Serving, or throws if a required key is missing or holds
     * null. If a key appears twice, the later value replaces the earlier one, because the branch
     * simply reassigns the local.
     */
    override fun fromJson(reader: JsonReader): Serving {
        // Every local starts as null so the build step after the loop can tell a key that never
        // appeared from one that was read.
        var servingDescription: String? = null
        var addedSugar: Float? = null
        var calcium: Float? = null
        var calories: Float? = null
        var carbohydrate: Float? = null
        var cholesterol: Float? = null
        var fat: Float? = null
        var fiber: Float? = null
        var iron: Float? = null
        var measurementDescription: String? = null
        var metricServingAmount: Float? = null
        var metricServingUnit: String? = null
        var monounsaturatedFat: Float? = null
        var numberOfUnits: Float? = null
        var polyunsaturatedFat: Float? = null
        var potassium: Float? = null
        var protein: Float? = null
        var saturatedFat: Float? = null
        var servingId: Long? = null
        var sodium: Float? = null
        var sugar: Float? = null
        var sugarAlcohols: Float? = null
        var transFat: Float? = null
        var vitaminA: Float? = null
        var vitaminC: Float? = null
        var vitaminD: Float? = null
        // The reader must be positioned at an object start, or beginObject throws before any field
        // is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against the prepared options without building a new
            // string for known names. It returns -1 for any key that is not in the list.
            when (reader.selectName(options)) {
                // A present key with a null value fails here with the JSON path, which is earlier
                // and more precise than the missing-property check after the loop.
                0 -> servingDescription = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("servingDescription",
                    "serving_description",
                    reader)
                1 -> addedSugar = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addedSugar",
                    "added_sugar",
                    reader)
                2 -> calcium = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("calcium",
                    "calcium",
                    reader)
                3 -> calories = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("calories",
                    "calories",
                    reader)
                4 -> carbohydrate = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("carbohydrate",
                    "carbohydrate",
                    reader)
                5 -> cholesterol = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cholesterol",
                    "cholesterol",
                    reader)
                6 -> fat = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fat",
                    "fat",
                    reader)
                7 -> fiber = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fiber",
                    "fiber",
                    reader)
                8 -> iron = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iron",
                    "iron",
                    reader)
                9 -> measurementDescription = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("measurementDescription",
                    "measurement_description",
                    reader)
                // No null check on this branch. A null or absent metric_serving_amount leaves the
                // local null, and it is passed through as is.
                10 -> metricServingAmount = nullableFloatAdapter.fromJson(reader)
                11 -> metricServingUnit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metricServingUnit",
                    "metric_serving_unit",
                    reader)
                12 -> monounsaturatedFat = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("monounsaturatedFat",
                    "monounsaturated_fat",
                    reader)
                13 -> numberOfUnits = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numberOfUnits",
                    "number_of_units",
                    reader)
                14 -> polyunsaturatedFat = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("polyunsaturatedFat",
                    "polyunsaturated_fat",
                    reader)
                15 -> potassium = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("potassium",
                    "potassium",
                    reader)
                16 -> protein = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("protein",
                    "protein",
                    reader)
                17 -> saturatedFat = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("saturatedFat",
                    "saturated_fat",
                    reader)
                // Like metric_serving_amount, serving_id may be null or absent and ends up as a
                // null servingId.
                18 -> servingId = longAdapter.fromJson(reader)
                19 -> sodium = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sodium",
                    "sodium",
                    reader)
                20 -> sugar = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sugar",
                    "sugar",
                    reader)
                21 -> sugarAlcohols = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sugarAlcohols",
                    "sugar_alcohols",
                    reader)
                22 -> transFat = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transFat",
                    "trans_fat",
                    reader)
                23 -> vitaminA = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vitaminA",
                    "vitamin_a",
                    reader)
                24 -> vitaminC = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vitaminC",
                    "vitamin_c",
                    reader)
                25 -> vitaminD = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vitaminD",
                    "vitamin_d",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone would leave the value as the next token and throw off the
                    // following selectName, so the value must be skipped too.
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, so a caller reading an array of servings can
        // continue with the next element.
        reader.endObject()
        // Required fields are checked only here, after the whole object is consumed. If several
        // keys are missing, the error names the first one in constructor argument order, which is
        // servingDescription when that key is absent.
        return Serving(
            servingDescription = servingDescription ?: throw Util.missingProperty("servingDescription",
                "serving_description",
                reader),
            addedSugar = addedSugar ?: throw Util.missingProperty("addedSugar",
                "added_sugar",
                reader),
            calcium = calcium ?: throw Util.missingProperty("calcium",
                "calcium",
                reader),
            calories = calories ?: throw Util.missingProperty("calories",
                "calories",
                reader),
            carbohydrate = carbohydrate ?: throw Util.missingProperty("carbohydrate",
                "carbohydrate",
                reader),
            cholesterol = cholesterol ?: throw Util.missingProperty("cholesterol",
                "cholesterol",
                reader),
            fat = fat ?: throw Util.missingProperty("fat",
                "fat",
                reader),
            fiber = fiber ?: throw Util.missingProperty("fiber",
                "fiber",
                reader),
            iron = iron ?: throw Util.missingProperty("iron",
                "iron",
                reader),
            measurementDescription = measurementDescription ?: throw Util.missingProperty("measurementDescription",
                "measurement_description",
                reader),
            metricServingAmount = metricServingAmount,
            metricServingUnit = metricServingUnit ?: throw Util.missingProperty("metricServingUnit",
                "metric_serving_unit",
                reader),
            monounsaturatedFat = monounsaturatedFat ?: throw Util.missingProperty("monounsaturatedFat",
                "monounsaturated_fat",
                reader),
            numberOfUnits = numberOfUnits ?: throw Util.missingProperty("numberOfUnits",
                "number_of_units",
                reader),
            polyunsaturatedFat = polyunsaturatedFat ?: throw Util.missingProperty("polyunsaturatedFat",
                "polyunsaturated_fat",
                reader),
            potassium = potassium ?: throw Util.missingProperty("potassium",
                "potassium",
                reader),
            protein = protein ?: throw Util.missingProperty("protein",
                "protein",
                reader),
            saturatedFat = saturatedFat ?: throw Util.missingProperty("saturatedFat",
                "saturated_fat",
                reader),
            servingId = servingId,
            sodium = sodium ?: throw Util.missingProperty("sodium",
                "sodium",
                reader),
            sugar = sugar ?: throw Util.missingProperty("sugar",
                "sugar",
                reader),
            sugarAlcohols = sugarAlcohols ?: throw Util.missingProperty("sugarAlcohols",
                "sugar_alcohols",
                reader),
            transFat = transFat ?: throw Util.missingProperty("transFat",
                "trans_fat",
                reader),
            vitaminA = vitaminA ?: throw Util.missingProperty("vitaminA",
                "vitamin_a",
                reader),
            vitaminC = vitaminC ?: throw Util.missingProperty("vitaminC",
                "vitamin_c",
                reader),
            vitaminD = vitaminD ?: throw Util.missingProperty("vitaminD",
                "vitamin_d",
                reader)
        )
    }

    /**
     * Writes every property of a non-null Serving as one JSON object, using the same key names and
     * delegate adapters that fromJson reads.
     */
    override fun toJson(writer: JsonWriter, value: Serving?) {
        if (value == null) {
            // This adapter rejects null itself. Callers that need to write a nullable Serving must
            // use the nullSafe wrapper, which writes a JSON null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list, so a round trip through fromJson
        // and toJson produces the same key order regardless of the input order.
        writer.beginObject()
        writer.name("serving_description")
        stringAdapter.toJson(writer, value.servingDescription)
        writer.name("added_sugar")
        floatAdapter.toJson(writer, value.addedSugar)
        writer.name("calcium")
        floatAdapter.toJson(writer, value.calcium)
        writer.name("calories")
        floatAdapter.toJson(writer, value.calories)
        writer.name("carbohydrate")
        floatAdapter.toJson(writer, value.carbohydrate)
        writer.name("cholesterol")
        floatAdapter.toJson(writer, value.cholesterol)
        writer.name("fat")
        floatAdapter.toJson(writer, value.fat)
        writer.name("fiber")
        floatAdapter.toJson(writer, value.fiber)
        writer.name("iron")
        floatAdapter.toJson(writer, value.iron)
        writer.name("measurement_description")
        stringAdapter.toJson(writer, value.measurementDescription)
        writer.name("metric_serving_amount")
        // When metricServingAmount is null, the nullable adapter writes a JSON null. Whether the
        // key is kept in the output then depends on the writer's serializeNulls setting.
        nullableFloatAdapter.toJson(writer, value.metricServingAmount)
        writer.name("metric_serving_unit")
        stringAdapter.toJson(writer, value.metricServingUnit)
        writer.name("monounsaturated_fat")
        floatAdapter.toJson(writer, value.monounsaturatedFat)
        writer.name("number_of_units")
        floatAdapter.toJson(writer, value.numberOfUnits)
        writer.name("polyunsaturated_fat")
        floatAdapter.toJson(writer, value.polyunsaturatedFat)
        writer.name("potassium")
        floatAdapter.toJson(writer, value.potassium)
        writer.name("protein")
        floatAdapter.toJson(writer, value.protein)
        writer.name("saturated_fat")
        floatAdapter.toJson(writer, value.saturatedFat)
        writer.name("serving_id")
        // A null servingId follows the same rule as metric_serving_amount. Every other value is
        // non-null by its Serving type and always appears in the output.
        longAdapter.toJson(writer, value.servingId)
        writer.name("sodium")
        floatAdapter.toJson(writer, value.sodium)
        writer.name("sugar")
        floatAdapter.toJson(writer, value.sugar)
        writer.name("sugar_alcohols")
        floatAdapter.toJson(writer, value.sugarAlcohols)
        writer.name("trans_fat")
        floatAdapter.toJson(writer, value.transFat)
        writer.name("vitamin_a")
        floatAdapter.toJson(writer, value.vitaminA)
        writer.name("vitamin_c")
        floatAdapter.toJson(writer, value.vitaminC)
        writer.name("vitamin_d")
        floatAdapter.toJson(writer, value.vitaminD)
        writer.endObject()
    }

    /**
     * The initial capacity of 29 equals the length of the label built below, so the builder never
     * needs to grow.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Serving").append(')')
    }
}
