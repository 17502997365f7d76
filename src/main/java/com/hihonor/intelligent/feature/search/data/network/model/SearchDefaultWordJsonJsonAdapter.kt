/*
 * Reads and writes SearchDefaultWordJson, whose three string properties id, name and duration are
 * all required. One String adapter serves all three keys. fromJson stores each recognized key in a
 * nullable local and skips unknown keys. It builds the object only after endObject, so the keys
 * may come in any order. toJson writes the keys in the fixed order id, name, duration.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * class SearchDefaultWordJsonJsonAdapter
 *
 * @param moshi moshi
 */
class SearchDefaultWordJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<SearchDefaultWordJson>() {
    /**
     * 字段名选项
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "duration")

    /**
     * stringAdapter
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    /**
     * Capacity 43 is 20 for GeneratedJsonAdapter, 2 for the parentheses and 21 for
     * SearchDefaultWordJson.
     */
    override fun toString(): String {
        return buildString(
            capacity = 43
        ) {
            append("GeneratedJsonAdapter")
            append('(')
            append("SearchDefaultWordJson")
            append(')')
        }
    }


    /**
     * 方法 fromJson 实现简介: 从JSON转换
     *
     * @param reader 解析器
     * @return SearchDefaultWordJson JSON实体类
     */
    override fun fromJson(reader: JsonReader): SearchDefaultWordJson {
        var id: String? = null
        var name: String? = null
        var duration: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0, 1 or 2 by position in options, or -1 for a key not listed
            // there, which is then skipped with its value.
            when (reader.selectName(this.options)) {
                0 -> {
                    id = this.stringAdapter.fromJson(reader)
                    // An explicit JSON null fails at once with unexpectedNull, naming the property
                    // and the reader's current path.
                    id ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    name = this.stringAdapter.fromJson(reader)
                    name ?: throw Util.unexpectedNull("name", "name", reader)
                }

                2 -> {
                    duration = this.stringAdapter.fromJson(reader)
                    duration ?: throw Util.unexpectedNull("duration", "duration", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // A key that never appeared fails here with missingProperty; for example
        // {"id":"a","name":"b"} reaches this point with duration still null and throws for
        // duration.
        return SearchDefaultWordJson(
            id = id ?: throw Util.missingProperty(
                "id",
                "id",
                reader
            ),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            duration = duration ?: throw Util.missingProperty(
                "duration",
                "duration",
                reader
            )
        )
    }

    /**
     * 方法 toJson 实现简介: 转换成JSON
     *
     * @param writer writer
     * @param value value
     */
    override fun toJson(writer: JsonWriter, value: SearchDefaultWordJson?) {
        // Null values are rejected outright; nullSafe() is the way to write a null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("id")
            this.stringAdapter.toJson(writer, value.id)
            writer.name("name")
            this.stringAdapter.toJson(writer, value.name)
            writer.name("duration")
            this.stringAdapter.toJson(writer, value.duration)
            writer.endObject()
        }
    }
}
