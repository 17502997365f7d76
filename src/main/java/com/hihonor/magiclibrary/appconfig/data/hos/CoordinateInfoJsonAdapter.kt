/*
 * Reads and writes CoordinateInfo as a JSON object with integer keys "rowIndex" and "colIndex",
 * using one primitive-int adapter for both. Neither property has a default. Reading therefore
 * fails with a Moshi data exception naming the property when either key is missing or read as
 * null, while unknown keys are skipped.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CoordinateInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CoordinateInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("rowIndex", "colIndex")

    /**
     * One adapter serves both fields because they share the same primitive type.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "rowIndex")

    override fun fromJson(reader: JsonReader): CoordinateInfo {
        // Boxed nullable locals let the code tell a key that never appeared (still null after the
        // loop) from one that was read.
        var rowIndex: Int? = null

        var colIndex: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    rowIndex = intAdapter.fromJson(reader)
                    if (rowIndex == null) {
                        throw Util.unexpectedNull("rowIndex", "rowIndex", reader)
                    }
                }
                1 -> {
                    colIndex = intAdapter.fromJson(reader)
                    if (colIndex == null) {
                        throw Util.unexpectedNull("colIndex", "colIndex", reader)
                    }
                }
            }
        }

        reader.endObject()
        // Example: {"rowIndex":2} ends the loop with colIndex null, so missingProperty is thrown
        // for colIndex. A repeated key keeps its last value.
        return CoordinateInfo(
            rowIndex = rowIndex ?: throw Util.missingProperty("rowIndex", "rowIndex", reader),
            colIndex = colIndex ?: throw Util.missingProperty("colIndex", "colIndex", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CoordinateInfo?) {
        // Null objects are refused; callers needing JSON null must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rowIndex")
        intAdapter.toJson(writer, value_.rowIndex)
        writer.name("colIndex")
        intAdapter.toJson(writer, value_.colIndex)
        writer.endObject()
    }

    /**
     * 36 = 21 + 14 ("CoordinateInfo") + 1.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CoordinateInfo").append(')')
    }
}
