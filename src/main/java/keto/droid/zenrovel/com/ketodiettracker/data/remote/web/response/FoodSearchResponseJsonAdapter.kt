/*
 * Reads and writes FoodSearchResponse as a JSON object with the keys foods and total_results. Each
 * FoodResponse element goes through the list adapter Moshi supplies. Both properties have
 * defaults, so fromJson tracks in a mask which keys it saw and uses that to choose between the
 * plain constructor and the cached defaults constructor.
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
class FoodSearchResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FoodSearchResponse>() {
    /**
     * Positions 0 and 1 here match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("foods", "total_results")
    private val listOfFoodResponseAdapter: JsonAdapter<List<FoodResponse>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FoodResponse::class.java),
            emptySet(), "foods")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "totalResults")

    @Volatile
    private var constructorRef: Constructor<FoodSearchResponse>? = null


    override fun fromJson(reader: JsonReader): FoodSearchResponse {
        // Bit 1 stands for foods and bit 2 for total_results; a bit stays set while its key is
        // unread.
        var mask: Int = -1
        var foods: List<FoodResponse>? = null
        var totalResults: Int? = 0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    foods = listOfFoodResponseAdapter.fromJson(reader)
                    // An explicit JSON null throws here instead of falling back to the default.
                    if (foods == null) {
                        throw Util.unexpectedNull("foods", "foods", reader)
                    }
                    mask = mask and 1.inv()
                }
                1 -> {
                    totalResults = intAdapter.fromJson(reader)
                    if (totalResults == null) {
                        throw Util.unexpectedNull("totalResults", "total_results", reader)
                    }
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -4 is -1 with bits 1 and 2 cleared, so both keys were present and non-null.
        if (mask == -4) {
            return FoodSearchResponse(
                foods = foods!!,
                totalResults = totalResults!!
            )
        } else {
            // Example: a body with only foods gives mask -3, and bit 2 is still set, so
            // totalResults takes its default of 0. With neither key present, mask stays -1 and
            // both defaults apply: an empty list and 0.
            val constructor = constructorRef ?: FoodSearchResponse::class.java.getDeclaredConstructor(
                java.util.List::class.java,
                Integer.TYPE,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Locals for unread keys are passed as they stand; their set mask bits make the
            // constructor replace them with defaults.
            return constructor.newInstance(foods, totalResults, mask, null)
        }
    }

    /**
     * Both keys are always written, including an empty list or a total of zero.
     */
    override fun toJson(writer: JsonWriter, value: FoodSearchResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("foods")
        listOfFoodResponseAdapter.toJson(writer, value.foods)
        writer.name("total_results")
        intAdapter.toJson(writer, value.totalResults)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FoodSearchResponse)"
    }
}
