/*
 * Converts InnerMessage to and from a flat JSON object of five string keys. All five fields go
 * through one string adapter taken from the Moshi instance, so there is no nested delegation.
 * fromJson keeps one local per field, fills it when selectName matches, and builds the object
 * after endObject. toJson writes every key in option-table order.
 */
package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InnerMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InnerMessage>() {
    /**
     * Positions 0 to 4 here must match the when branches below, so adding a key means extending
     * both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "content",
        "messageAbstract", "image", "linkUrl")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "title")

    /**
     * 34 = the 21-character prefix + 12 for InnerMessage + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("InnerMessage").append(')')
    }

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
                    reader.skipValue()
                }
            }
        }
        // Keys that are never seen stay null, so an empty object {} yields an InnerMessage with
        // all five fields null.
        reader.endObject()
        return InnerMessage(
            title = title,
            content = content,
            messageAbstract = messageAbstract,
            image = image,
            linkUrl = linkUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: InnerMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("messageAbstract")
        stringAdapter.toJson(writer, value.messageAbstract)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("linkUrl")
        stringAdapter.toJson(writer, value.linkUrl)
        writer.endObject()
    }
}
