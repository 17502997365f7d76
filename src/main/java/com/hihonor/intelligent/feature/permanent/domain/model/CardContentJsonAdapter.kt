package com.hihonor.intelligent.feature.permanent.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for CardContent that reads and writes a JSON object with the required string keys
 * "className" and "content". fromJson accepts the keys in any order and ignores unknown keys. It
 * throws when either value is JSON null or when either key is absent, so no partial CardContent is
 * ever built. toJson emits both keys in a fixed order and rejects a null object.
 */
class CardContentJsonAdapter(moshi: Moshi) : JsonAdapter<CardContent>() {
    /**
     * selectName maps "className" to 0 and "content" to 1; unmatched keys return -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("className", "content")

    /**
     * Both properties are Strings, so this single adapter serves both.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "className")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("CardContent").append(')')
    }

    override fun fromJson(reader: JsonReader): CardContent {
        var className: String? = null
        var content: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> className = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "className",
                        "className",
                        reader
                    )
                // A null content fails right away, and a repeated key overwrites the earlier
                // value.
                1 -> content = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("content", "content", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks for both values happen only here, after endObject, so an object lacking a key
        // fails after it has been fully read.
        return CardContent(
            className ?: throw Util.missingProperty("className", "className", reader),
            content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    /**
     * Throws on null instead of writing JSON null; use nullSafe to permit nulls.
     */
    override fun toJson(writer: JsonWriter, content: CardContent?) {
        if (content == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("className")
        this.stringAdapter.toJson(writer, content.className)
        writer.name("content")
        this.stringAdapter.toJson(writer, content.content)
        writer.endObject()
    }
}
