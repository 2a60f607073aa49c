/*
 * Converts Ingredient to and from a JSON object with Moshi. Four adapters, created once from the
 * Moshi instance, cover the seven fields, with the String and Long adapters each reused for
 * several keys. fromJson fills nullable locals in any key order and skips unknown keys. It checks
 * that every field arrived only after endObject. toJson writes the seven keys in the same order as
 * the options table.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class IngredientJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Ingredient>() {
    /**
     * The when branches in fromJson match on these index positions, from 0 for "quantity" through
     * 6 for "brand_name"; any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("quantity",
            "food_name", "serving", "food_id", "serving_id", "food_type", "brand_name")

    private val quantityAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(),
            "quantity")

    /**
     * Reused for food_name, food_type and brand_name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "foodName")

    /**
     * Built from the parameterized type List<Serving>, so the list's elements are read and written
     * with Moshi's adapter for Serving.
     */
    private val servingAdapter: JsonAdapter<List<Serving>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Serving::class.java), emptySet(), "serving")

    /**
     * Reused for both food_id and serving_id.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "foodId")

    override fun fromJson(reader: JsonReader): Ingredient {
        var quantity: Float? = null
        var foodName: String? = null
        var serving: List<Serving>? = null
        var foodId: Long? = null
        var servingId: Long? = null
        var foodType: String? = null
        var brandName: String? = null
        reader.beginObject()
        // A key seen twice is read twice, and the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null throws unexpectedNull with the Kotlin name first and the JSON
                    // key second, the pattern every branch follows.
                    quantity = this.quantityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
                            "quantity", reader)
                }
                1 -> {
                    foodName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foodName",
                            "food_name", reader)
                }
                2 -> {
                    // An empty array passes as an empty list; only null is refused.
                    serving = this.servingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serving",
                            "serving", reader)
                }
                3 -> {
                    foodId = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foodId", "food_id",
                            reader)
                }
                4 -> {
                    servingId = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("servingId",
                            "serving_id", reader)
                }
                5 -> {
                    foodType = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foodType",
                            "food_type", reader)
                }
                6 -> {
                    brandName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brandName",
                            "brand_name", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a whole nested object or array under an unknown key, so
                    // the loop resumes at the next sibling key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked here, after the object has closed: for example, JSON carrying food_id
        // but no serving_id throws missingProperty("servingId", "serving_id").
        return Ingredient(
                quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
                foodName = foodName ?: throw Util.missingProperty("foodName", "food_name", reader),
                serving = serving ?: throw Util.missingProperty("serving", "serving", reader),
                foodId = foodId ?: throw Util.missingProperty("foodId", "food_id", reader),
                servingId = servingId ?: throw Util.missingProperty("servingId", "serving_id", reader),
                foodType = foodType ?: throw Util.missingProperty("foodType", "food_type", reader),
                brandName = brandName ?: throw Util.missingProperty("brandName", "brand_name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Ingredient?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("quantity")
        this.quantityAdapter.toJson(writer, value_.quantity)
        writer.name("food_name")
        this.stringAdapter.toJson(writer, value_.foodName)
        writer.name("serving")
        this.servingAdapter.toJson(writer, value_.serving)
        writer.name("food_id")
        this.longAdapter.toJson(writer, value_.foodId)
        writer.name("serving_id")
        this.longAdapter.toJson(writer, value_.servingId)
        writer.name("food_type")
        this.stringAdapter.toJson(writer, value_.foodType)
        writer.name("brand_name")
        this.stringAdapter.toJson(writer, value_.brandName)
        writer.endObject()
    }

    /**
     * Capacity 32 matches "GeneratedJsonAdapter(Ingredient)" exactly: 21 + 10 + 1 characters.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Ingredient").append(')')
    }
}
