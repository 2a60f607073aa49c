/*
 * Converts ReportRequest to and from JSON with Moshi, matching the five snake_case keys through a
 * prebuilt options table. Reading walks the object once, keeps each recognised value in a nullable
 * local, skips unknown keys and builds the object after the closing brace, so keys may come in any
 * order. Each property uses its own delegate adapter taken from Moshi at construction. Writing
 * emits the keys in declaration order.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReportRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReportRequest>() {
  /**
   * The position of each name is the branch number selectName returns in fromJson, so reordering
   * these strings changes which field a key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("res_id",
      "reason_id",
      "reason_value",
      "reason_text",
      "dont_show_for_me")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "resId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "reasonId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "reasonValue")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "reasonText")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
      emptySet(), "dontShowForMe")

  override fun fromJson(reader: JsonReader): ReportRequest {
    // A local still null after the loop means its key never appeared, which throws for every field
    // except reasonText, where an absent key and JSON null both give null.
    var resId: Long? = null
    var reasonId: Int? = null
    var reasonValue: String? = null
    var reasonText: String? = null
    var dontShowForMe: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> resId = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("resId", "res_id", reader)
        1 -> reasonId = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("reasonId", "reason_id", reader)
        2 -> reasonValue = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("reasonValue", "reason_value", reader)
        3 -> reasonText = nullableStringAdapter.fromJson(reader)
        4 -> dontShowForMe = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("dontShowForMe", "dont_show_for_me", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReportRequest(
        resId = resId ?: throw Util.missingProperty("resId", "res_id", reader),
        reasonId = reasonId ?: throw Util.missingProperty("reasonId", "reason_id", reader),
        reasonValue = reasonValue ?: throw Util.missingProperty("reasonValue", "reason_value",
            reader),
        reasonText = reasonText,
        dontShowForMe = dontShowForMe ?: throw Util.missingProperty("dontShowForMe",
            "dont_show_for_me", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ReportRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("res_id")
    longAdapter.toJson(writer, value_.resId)
    writer.name("reason_id")
    intAdapter.toJson(writer, value_.reasonId)
    writer.name("reason_value")
    stringAdapter.toJson(writer, value_.reasonValue)
    writer.name("reason_text")
    // A null reasonText still has its name written; whether the key reaches the output then
    // depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.reasonText)
    writer.name("dont_show_for_me")
    booleanAdapter.toJson(writer, value_.dontShowForMe)
    writer.endObject()
  }

  /**
   * The capacity 35 is the exact length of GeneratedJsonAdapter(ReportRequest): 21 + 13 + 1
   * characters.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ReportRequest").append(')')
  }
}
