/*
 * Converts between JSON objects and ColumnDetailsJson using Moshi's streaming reader and writer.
 * fromJson matches each key against the prepared options and reads its value into a local through
 * the shared string adapter or the list adapter. It skips unknown keys and builds the object after
 * the closing brace. toJson writes the same four keys back in a fixed order, and the adapters are
 * resolved once in the constructor.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ColumnDetailsJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ColumnDetailsJson>() {
    /**
     * The index of each name here is its branch number in fromJson's when, so reordering this list
     * means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("columnName",
        "columnCode", "columnDetailList", "categoryId")

    /**
     * One String adapter serves columnName, columnCode and categoryId; the name argument is just
     * the first field that uses it.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "columnName")

    private val columnDetailListAdapter: JsonAdapter<List<ColumnDetailJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ColumnDetailJson::class.java),
        emptySet(), "columnDetailList")

    /**
     * The capacity 39 is the exact result length: 21 characters for the prefix, 17 for the type
     * name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ColumnDetailsJson").append(')')
    }

    override fun fromJson(reader: JsonReader): ColumnDetailsJson {
        reader.beginObject()
        var columnName: String? = null
        var columnCode: String? = null
        var columnDetailList: List<ColumnDetailJson>? = null
        var categoryId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> columnName = stringAdapter.fromJson(reader)
                1 -> columnCode = stringAdapter.fromJson(reader)
                2 -> columnDetailList = columnDetailListAdapter.fromJson(reader)
                3 -> categoryId = stringAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 for a key not in options, so both the name and its
                    // value are skipped to keep the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input leaves its local null, and a duplicate key keeps the last
        // value read.
        return ColumnDetailsJson(
            columnName = columnName,
            columnCode = columnCode,
            columnDetailList = columnDetailList,
            categoryId = categoryId,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ColumnDetailsJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("columnName")
        stringAdapter.toJson(writer, value_.columnName)
        writer.name("columnCode")
        stringAdapter.toJson(writer, value_.columnCode)
        writer.name("columnDetailList")
        columnDetailListAdapter.toJson(writer, value_.columnDetailList)
        writer.name("categoryId")
        stringAdapter.toJson(writer, value_.categoryId)
        writer.endObject()
    }
}
