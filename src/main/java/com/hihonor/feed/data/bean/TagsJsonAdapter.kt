/*
 * Reads and writes Tags as a JSON object with the keys code and title. fromJson records in a
 * bitmask which keys appeared and builds Tags with the primary constructor when both did.
 * Otherwise it uses a reflectively found default-arguments constructor cached in constructorRef.
 * toJson writes both keys through one nullable string adapter.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TagsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Tags>() {
    /**
     * selectName returns 0 for code and 1 for title, the bit positions cleared below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "title")

    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "code")

    @Volatile
    private var constructorRef: Constructor<Tags>? = null

    override fun fromJson(reader: JsonReader): Tags {
        var code: String? = null
        var title: String? = null
        // A key given as JSON null still clears its bit, and a repeated key keeps its last value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    code = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    title = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 and 1 cleared is -4, which means both keys were present.
        return if (mask0 == -4) {
            Tags(
                    code = code,
                    title = title
            )
        } else {
            // For {"title":"x"}, mask0 is -2; bit 0 stays set, so code takes its default.
            @Suppress("DEPRECATION")
            (this.constructorRef ?: Tags::class.java.getDeclaredConstructor(java.lang.String::class.java,
                    java.lang.String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }).newInstance(
                    code,
                    title,
                    mask0,
                    null
            )
        }
    }

    /**
     * Throws on a null Tags; use nullSafe() to write nullable values.
     */
    override fun toJson(writer: JsonWriter, tags: Tags?) {
        if (tags == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        this.stringAdapter.toJson(writer, tags.code)
        writer.name("title")
        this.stringAdapter.toJson(writer, tags.title)
        writer.endObject()
    }

    /**
     * 26 = 21 for "GeneratedJsonAdapter(" + 4 for "Tags" + 1 for ')'.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Tags").append(')')
    }
}
