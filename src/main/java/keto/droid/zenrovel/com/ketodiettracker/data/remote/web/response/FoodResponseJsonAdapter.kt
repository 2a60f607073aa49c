/*
 * Reads and writes FoodResponse as a JSON object with the keys food_id, food_name, food_type,
 * brand_name and serving. Moshi supplies the Long, String and List<ServingResponse> adapters once,
 * in the constructor, and each call reuses them. fromJson gathers each field into a nullable local
 * and records in a bit mask which defaulted fields it read. It then picks either the plain
 * constructor or the Kotlin defaults constructor. toJson writes every field back in a fixed order.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi converter for web response
 */
class FoodResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FoodResponse>() {

    /**
     * The position of each name here is the number selectName returns in fromJson, so this order
     * must match the when branches.
     */
    private val options: JsonReader.Options =
    JsonReader.Options.of("food_id", "food_name", "food_type", "brand_name", "serving")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
        emptySet(), "foodId")

    /**
     * This one String adapter serves food_name, food_type and brand_name alike.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "foodName")

    private val listOfServingResponseAdapter: JsonAdapter<List<ServingResponse>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            ServingResponse::class.java), emptySet(), "serving")

    @Volatile
    private var constructorRef: Constructor<FoodResponse>? = null

    override fun fromJson(reader: JsonReader): FoodResponse {
        var foodId: Long? = null
        var foodName: String? = null
        var foodType: String? = null
        var brandName: String? = null
        var serving: List<ServingResponse>? = null
        // All bits start set. Clearing bit 4 or bit 8 records that food_type or brand_name was
        // read, so a bit that is still set tells the defaults constructor to use that parameter's
        // default.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value in its local. An unknown key yields -1
            // and is skipped together with its value.
            when (reader.selectName(options)) {
                0 -> {
                    foodId = longAdapter.fromJson(reader)
                    if (foodId == null) {
                        throw Util.unexpectedNull("foodId", "food_id", reader)
                    }
                }
                1 -> {
                    foodName = stringAdapter.fromJson(reader)
                    if (foodName == null) {
                        throw Util.unexpectedNull("foodName", "food_name", reader)
                    }
                }
                2 -> {
                    foodType = stringAdapter.fromJson(reader)
                    // An explicit JSON null throws here; food_type gets its default only when the
                    // key is missing altogether.
                    if (foodType == null) {
                        throw Util.unexpectedNull("foodType", "food_type", reader)
                    }
                    mask = mask and 4.inv()
                }
                3 -> {
                    brandName = stringAdapter.fromJson(reader)
                    if (brandName == null) {
                        throw Util.unexpectedNull("brandName", "brand_name", reader)
                    }
                    mask = mask and 8.inv()
                }
                4 -> {
                    serving = listOfServingResponseAdapter.fromJson(reader)
                    if (serving == null) {
                        throw Util.unexpectedNull("serving", "serving", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -13 is -1 with bits 4 and 8 cleared, meaning both defaulted fields were read, so the
        // regular constructor takes them directly. A missing required field still throws
        // missingProperty.
        if (mask == -13) {
            return FoodResponse(
                foodId = foodId ?: throw Util.missingProperty("foodId", "food_id", reader),
                foodName = foodName ?: throw Util.missingProperty("foodName", "food_name", reader),
                foodType = foodType!!,
                brandName = brandName!!,
                serving = serving ?: throw Util.missingProperty("serving", "serving", reader)
            )
        } else {
            // Example: JSON without brand_name leaves mask at -5 with bit 8 still set, so
            // brandName becomes an empty string while foodType keeps the value read. The lookup
            // lists the five properties, then the mask, then the marker, in that order.
            val constructor = constructorRef ?: FoodResponse::class.java.getDeclaredConstructor(
                java.lang.Long.TYPE,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            return constructor.newInstance(
                foodId ?: throw Util.missingProperty("foodId", "food_id", reader),
                foodName ?: throw Util.missingProperty("foodName", "food_name", reader),
                foodType,
                brandName,
                serving ?: throw Util.missingProperty("serving", "serving", reader),
                mask,
                null
            )
        }
    }

    /**
     * Writes all five keys every time, so defaulted fields appear as empty strings. A null value
     * throws unless the adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: FoodResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("food_id")
        longAdapter.toJson(writer, value.foodId)
        writer.name("food_name")
        stringAdapter.toJson(writer, value.foodName)
        writer.name("food_type")
        stringAdapter.toJson(writer, value.foodType)
        writer.name("brand_name")
        stringAdapter.toJson(writer, value.brandName)
        writer.name("serving")
        listOfServingResponseAdapter.toJson(writer, value.serving)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FoodResponse)"
    }
}
