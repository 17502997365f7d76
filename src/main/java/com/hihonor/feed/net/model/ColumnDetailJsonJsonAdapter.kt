/*
 * Converts ColumnDetailJson to and from JSON. Every field is nullable and none is required, so
 * fromJson never fails on a missing or null field; an empty object {} yields an entry with all
 * three fields null. Unknown names are skipped, and toJson writes the three names in a fixed
 * order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ColumnDetailJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ColumnDetailJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of("contentTitle",
        "contentAbstract", "info")

    /**
     * Serves both contentTitle and contentAbstract, since both are nullable strings.
     */
    private val contentTitleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "contentTitle")

    private val infoAdapter: JsonAdapter<InfosJson?> = moshi.adapter(InfosJson::class.java,
        emptySet(), "info")

    override fun fromJson(reader: JsonReader): ColumnDetailJson {
        reader.beginObject()
        var contentTitle: String? = null
        var contentAbstract: String? = null
        var info: InfosJson? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contentTitle = contentTitleAdapter.fromJson(reader)
                1 -> contentAbstract = contentTitleAdapter.fromJson(reader)
                2 -> info = infoAdapter.fromJson(reader)
                -1 -> {
                    // Skipping both the name and its value keeps the reader aligned on the next
                    // name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are passed by position, so their order must follow the constructor: title,
        // abstract, info.
        return ColumnDetailJson(contentTitle, contentAbstract, info)
    }

    override fun toJson(writer: JsonWriter, json: ColumnDetailJson?) {
        // A null value has no object to write and is rejected; wrapping the adapter with
        // nullSafe() is the way to allow null.
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentTitle")
        contentTitleAdapter.toJson(writer, json.contentTitle)
        writer.name("contentAbstract")
        contentTitleAdapter.toJson(writer, json.contentAbstract)
        writer.name("info")
        infoAdapter.toJson(writer, json.info)
        writer.endObject()
    }

    override fun toString(): String {
        val s = StringBuilder(38)
        s.append("GeneratedJsonAdapter(").append("ColumnDetailJson")
            .append(')')
        return s.toString()
    }
}
