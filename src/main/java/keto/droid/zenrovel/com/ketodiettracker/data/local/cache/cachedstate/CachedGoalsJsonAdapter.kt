/*
 * Converts CachedGoals to and from a flat JSON object whose six keys carry a cached_ prefix. The
 * float and boolean adapters are fetched once from the Moshi instance and reused for every read
 * and write. fromJson reads four floats and two booleans into nullable locals in whatever order
 * the keys arrive. Only after the object is closed does it check that each one was set, because
 * all six are required. toJson always writes the six keys in one fixed order.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.cache.cachedstate

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class CachedGoalsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CachedGoals>() {
    /**
     * The order here is the contract for fromJson: selectName returns each name's position, so
     * index 0 is cached_calories and index 5 is cached_isAdvanced.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cached_calories", "cached_carbohydrate",
        "cached_fat", "cached_protein", "cached_isRecommended",
        "cached_isAdvanced"
    )

    /**
     * The string argument only names the property in Moshi's error messages, and this adapter
     * serves all four float fields.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(
        Float::class.java,
        emptySet(), "calories"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(
        Boolean::class.java,
        emptySet(), "isRecommended"
    )

    /**
     * Keys may come in any order. A repeated key keeps its last value, and a null value throws
     * unexpectedNull at once.
     */
    override fun fromJson(reader: JsonReader): CachedGoals {
        var calories: Float? = null
        var carbohydrate: Float? = null
        var fat: Float? = null
        var protein: Float? = null
        var isRecommended: Boolean? = null
        var isAdvanced: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> calories = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("calories", "cached_calories", reader)
                1 -> carbohydrate = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("carbohydrate", "cached_carbohydrate", reader)
                2 -> fat = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fat", "cached_fat", reader)
                3 -> protein = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("protein", "cached_protein", reader)
                4 -> isRecommended = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isRecommended", "cached_isRecommended", reader)
                5 -> isAdvanced = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isAdvanced", "cached_isAdvanced", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Presence is checked only after the object is closed. Any of the six keys that never
        // appeared throws missingProperty, naming the Kotlin property and its JSON key.
        reader.endObject()
        return CachedGoals(
            calories = calories ?: throw Util.missingProperty("calories", "cached_calories", reader),
            carbohydrate = carbohydrate ?: throw Util.missingProperty(
                "carbohydrate",
                "cached_carbohydrate",
                reader
            ),
            fat = fat ?: throw Util.missingProperty("fat", "cached_fat", reader),
            protein = protein ?: throw Util.missingProperty(
                "protein",
                "cached_protein",
                reader
            ),
            isRecommended = isRecommended ?: throw Util.missingProperty(
                "isRecommended", "cached_isRecommended",
                reader
            ),
            isAdvanced = isAdvanced ?: throw Util.missingProperty(
                "isAdvanced",
                "cached_isAdvanced", reader
            )
        )
    }

    /**
     * Nulls are rejected here, and callers that need them must use a nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: CachedGoals?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cached_calories")
        floatAdapter.toJson(writer, value_.calories)
        writer.name("cached_carbohydrate")
        floatAdapter.toJson(writer, value_.carbohydrate)
        writer.name("cached_fat")
        floatAdapter.toJson(writer, value_.fat)
        writer.name("cached_protein")
        floatAdapter.toJson(writer, value_.protein)
        writer.name("cached_isRecommended")
        booleanAdapter.toJson(writer, value_.isRecommended)
        writer.name("cached_isAdvanced")
        booleanAdapter.toJson(writer, value_.isAdvanced)
        writer.endObject()
    }

    /**
     * The capacity 33 is the exact length of "GeneratedJsonAdapter(" (21) plus "CachedGoals" (11)
     * plus ")" (1).
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("CachedGoals").append(')')
    }
}
