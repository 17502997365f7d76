/*
 * Converts InnerMessage to and from a JSON object with five string members through Moshi. fromJson
 * walks the object once, matches each name against the options table, stores known values in
 * locals and builds the message after endObject. toJson writes all five names in declaration
 * order.
 */
package com.hihonor.intelligent.contract.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InnerMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InnerMessage>() {
    /**
     * Position in this list is the index selectName returns, so it must match the 0–4 branches in
     * fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "content", "messageAbstract", "image", "linkUrl")

    /**
     * Shared by all five fields. The "title" argument only labels the property in Moshi's error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "title")

    /**
     * Example: {"title":"Hi","extra":1} matches index 0 for title and -1 for extra, which is
     * skipped. The result is InnerMessage(title = "Hi") with the other four fields null. Every
     * field stays nullable, so no key is required.
     */
    override fun fromJson(reader: JsonReader): InnerMessage {
        var title: String? = null
        var content: String? = null
        var messageAbstract: String? = null
        var image: String? = null
        var linkUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> content = stringAdapter.fromJson(reader)
                2 -> messageAbstract = stringAdapter.fromJson(reader)
                3 -> image = stringAdapter.fromJson(reader)
                4 -> linkUrl = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so skipName is needed before
                    // skipValue can drop the value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return InnerMessage(
            title = title,
            content = content,
            messageAbstract = messageAbstract,
            image = image,
            linkUrl = linkUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: InnerMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in a fixed order on every call, whatever the field values are.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("messageAbstract")
        stringAdapter.toJson(writer, value_.messageAbstract)
        writer.name("image")
        stringAdapter.toJson(writer, value_.image)
        writer.name("linkUrl")
        stringAdapter.toJson(writer, value_.linkUrl)
        writer.endObject()
    }

    /**
     * 40 is just the builder's initial capacity.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("InnerMessage").append(')')
    }
}
