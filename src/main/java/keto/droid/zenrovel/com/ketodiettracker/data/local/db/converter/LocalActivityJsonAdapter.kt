/*
 * Reads and writes LocalActivity as a JSON object keyed Description, METs, Min, Max, Coeff and
 * Unit. fromJson matches each name against the options table by position and parses its value with
 * one of three delegate adapters taken from the Moshi instance. It holds the results in locals and
 * builds the object only after the closing brace. toJson writes all six keys in that fixed order.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.db.converter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
class LocalActivityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LocalActivity>() {
    /**
     * selectName returns a position in this table, so 0 is Description and 5 is Unit; the when
     * branches in fromJson depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Description",
        "METs",
        "Min",
        "Max",
        "Coeff",
        "Unit",
    )

    private val descriptionAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "description",
    )

    /**
     * A single nullable Float adapter parses METs, Min, Max and Coeff.
     */
    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(
        Float::class.javaObjectType,
        emptySet(),
        "mets",
    )

    private val unitAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "unit",
    )

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("LocalActivity").append(')')
    }

    override fun fromJson(reader: JsonReader): LocalActivity {
        var description: String? = null
        var mets: Float? = null
        var min: Float? = null
        var max: Float? = null
        var coeff: Float? = null
        var unit: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, key Min yields 2 and fills min; a repeated key overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                0 -> description =
                    descriptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "description",
                        "Description",
                        reader,
                    )
                // A JSON null here leaves mets null without error, unlike Description.
                1 -> mets = floatAdapter.fromJson(reader)
                2 -> min = floatAdapter.fromJson(reader)
                3 -> max = floatAdapter.fromJson(reader)
                4 -> coeff = floatAdapter.fromJson(reader)
                5 -> unit = unitAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name pending, so skipName must run before
                    // skipValue drops its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A Description key absent altogether throws missingProperty, while an explicit null
        // already threw unexpectedNull inside the loop.
        return LocalActivity(
            description = description ?: throw Util.missingProperty("description", "Description", reader),
            mets = mets,
            min = min,
            max = max,
            coeff = coeff,
            unit = unit,
        )
    }

    @Suppress("HasPlatformType")
    override fun toJson(writer: JsonWriter, `value`: LocalActivity?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Description")
        descriptionAdapter.toJson(writer, `value`.description)
        writer.name("METs")
        floatAdapter.toJson(writer, `value`.mets)
        writer.name("Min")
        floatAdapter.toJson(writer, `value`.min)
        writer.name("Max")
        floatAdapter.toJson(writer, `value`.max)
        writer.name("Coeff")
        floatAdapter.toJson(writer, `value`.coeff)
        writer.name("Unit")
        unitAdapter.toJson(writer, `value`.unit)
        writer.endObject()
    }
}
