/*
 * Converts ExpressStateBean to and from a JSON object keyed businessType, content and msgType.
 * Reading matches each key against a fixed option table, fills local variables and then builds the
 * bean. Writing emits all three keys in that order. Both string fields share one adapter, and
 * content is handled by the adapter Moshi supplies for Content.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ExpressStateBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ExpressStateBean>() {
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ExpressStateBean").append(')')
    }

    /**
     * selectName returns a key's index in this list, so the 0, 1 and 2 branches in fromJson must
     * stay in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "businessType", "content", "msgType")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "businessType")

    private val nullableContentAdapter: JsonAdapter<Content?> = moshi.adapter(Content::class.java,
        emptySet(), "content")

    override fun fromJson(reader: JsonReader): ExpressStateBean {
        var businessType: String? = null
        var content: Content? = null
        var msgType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key keeps its last value and a missing key leaves its field null. A
            // result of -1 means an unknown key, and both its name and value are skipped.
            when (reader.selectName(options)) {
                0 -> businessType = nullableStringAdapter.fromJson(reader)
                1 -> content = nullableContentAdapter.fromJson(reader)
                2 -> msgType = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ExpressStateBean(
            businessType = businessType,
            content = content,
            msgType = msgType)
    }

    override fun toJson(writer: JsonWriter, value: ExpressStateBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("businessType")
        nullableStringAdapter.toJson(writer, value.businessType)
        writer.name("content")
        nullableContentAdapter.toJson(writer, value.content)
        writer.name("msgType")
        nullableStringAdapter.toJson(writer, value.msgType)
        writer.endObject()
    }
}
