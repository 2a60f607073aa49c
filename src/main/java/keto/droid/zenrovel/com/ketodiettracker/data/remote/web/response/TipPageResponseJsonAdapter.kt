/*
 * Converts JSON tip-page objects to TipPageResponse and back with Moshi's streaming reader and
 * writer. The constructor gets one delegate adapter per value type from the given Moshi once, and
 * fromJson and toJson reuse them for every field. Reading stores each key's value in a local and
 * builds the object only after the whole JSON object is consumed, so required fields are checked
 * at the end. Writing always emits all thirteen keys in a fixed order, nullable ones included.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.remote.web.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TipPageResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TipPageResponse>() {

    /**
     * The position of each key here is the index selectName returns, so the when branches in
     * fromJson depend on this order; inserting a key in the middle shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "title", "title_color", "text", "text_color", "img_url", "button_text", "button_color",
            "button_url", "view_time", "background_color", "page_id", "poll_text_color", "poll")

    /**
     * Shared by the six required string fields; the field name passed last is used by Moshi only
     * in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    /**
     * Used for button_text, button_color, button_url and poll_text_color, which may be absent or
     * JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java, emptySet(), "buttonText")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "viewTime")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "pageId")

    private val pollListAdapter: JsonAdapter<List<TipPagePoll>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, TipPagePoll::class.java), emptySet(), "poll")

    override fun fromJson(reader: JsonReader): TipPageResponse {
        // Each local starts as null, meaning the key has not been seen yet; a repeated key
        // overwrites the earlier value, so the last occurrence wins.
        var title: String? = null
        var titleColor: String? = null
        var text: String? = null
        var textColor: String? = null
        var imgUrl: String? = null
        var buttonText: String? = null
        var buttonColor: String? = null
        var buttonUrl: String? = null
        var viewTime: Int? = null
        var backgroundColor: String? = null
        var pageId: Long? = null
        var pollTextColor: String? = null
        var poll: List<TipPagePoll>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options and returns its index, or -1 for a
            // key not listed there.
            when (reader.selectName(options)) {
                // A required key present with JSON null fails here with unexpectedNull, naming
                // both the property and the JSON key; a missing key is caught after the loop by
                // missingProperty.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                1 -> titleColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "titleColor", "title_color", reader)
                2 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                        "text", reader)
                3 -> textColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "textColor", "text_color", reader)
                4 -> imgUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "imgUrl", "img_url", reader)
                // Nullable fields accept JSON null and stay null when absent, with no error.
                5 -> buttonText = nullableStringAdapter.fromJson(reader)
                6 -> buttonColor = nullableStringAdapter.fromJson(reader)
                7 -> buttonUrl = nullableStringAdapter.fromJson(reader)
                8 -> viewTime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "viewTime", "view_time", reader)
                9 -> backgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backgroundColor", "background_color", reader)
                10 -> pageId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageId",
                        "page_id", reader)
                11 -> pollTextColor = nullableStringAdapter.fromJson(reader)
                // poll is not checked, so {"poll": null} and an object with no poll key both give
                // poll = null.
                12 -> poll = pollListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName drops the unmatched key and skipValue drops its whole value, nested
                    // objects included, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in constructor order, so the error names the first missing
        // one; for example, an object with only title and text fails on title_color.
        return TipPageResponse(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                titleColor = titleColor ?: throw Util.missingProperty("titleColor", "title_color",
                        reader),
                text = text ?: throw Util.missingProperty("text", "text", reader),
                textColor = textColor ?: throw Util.missingProperty("textColor", "text_color",
                        reader),
                imgUrl = imgUrl ?: throw Util.missingProperty("imgUrl", "img_url", reader),
                buttonText = buttonText,
                buttonColor = buttonColor,
                buttonUrl = buttonUrl,
                viewTime = viewTime ?: throw Util.missingProperty("viewTime", "view_time", reader),
                backgroundColor = backgroundColor ?: throw Util.missingProperty("backgroundColor",
                        "background_color", reader),
                pageId = pageId ?: throw Util.missingProperty("pageId", "page_id", reader),
                pollTextColor = pollTextColor,
                poll = poll
        )
    }

    override fun toJson(writer: JsonWriter, value_: TipPageResponse?) {
        // Only non-null values are accepted; wrapping this adapter with nullSafe() handles a null
        // before it reaches here.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                "values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("title_color")
        stringAdapter.toJson(writer, value_.titleColor)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("text_color")
        stringAdapter.toJson(writer, value_.textColor)
        writer.name("img_url")
        stringAdapter.toJson(writer, value_.imgUrl)
        writer.name("button_text")
        nullableStringAdapter.toJson(writer, value_.buttonText)
        writer.name("button_color")
        nullableStringAdapter.toJson(writer, value_.buttonColor)
        writer.name("button_url")
        nullableStringAdapter.toJson(writer, value_.buttonUrl)
        writer.name("view_time")
        intAdapter.toJson(writer, value_.viewTime)
        writer.name("background_color")
        stringAdapter.toJson(writer, value_.backgroundColor)
        writer.name("page_id")
        longAdapter.toJson(writer, value_.pageId)
        writer.name("poll_text_color")
        nullableStringAdapter.toJson(writer, value_.pollTextColor)
        writer.name("poll")
        pollListAdapter.toJson(writer, value_.poll)
        writer.endObject()
    }

    /**
     * 37 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 15 for
     * "TipPageResponse" and 1 for ')'.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("TipPageResponse")
        append(')')
    }
}
