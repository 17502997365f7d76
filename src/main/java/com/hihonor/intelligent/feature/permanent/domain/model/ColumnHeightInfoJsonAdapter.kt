/*
 * Converts ColumnHeightInfo to and from a JSON object with two required integer fields, rejecting
 * null or absent values. fromJson streams the object and matches each key against a fixed option
 * table. It sends each matched value through one shared Int adapter, then checks that both fields
 * were seen before building the object. toJson writes both fields in declaration order. The
 * adapter holds only the option table and the Int adapter, both set at construction.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ColumnHeightInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ColumnHeightInfo>() {
    /**
     * The order here defines what selectName returns: 0 for columnIndex and 1 for columnHeight,
     * which the when below dispatches on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(*arrayOf<String>("columnIndex", "columnHeight"))

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "columnIndex")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ColumnHeightInfo)"
    }

    override fun fromJson(reader: JsonReader): ColumnHeightInfo {
        var columnIndex: Int? = null
        var columnHeight: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null fails at once, with the key named, instead of being
                    // treated as missing.
                    columnIndex =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "columnIndex",
                            "columnIndex",
                            reader
                        )
                }

                1 -> {
                    columnHeight =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "columnHeight",
                            "columnHeight",
                            reader
                        )
                }
            }
        }
        reader.endObject()

        // A key that never appeared leaves its local null, so {"columnIndex":2} throws a
        // missing-property error for columnHeight here.
        val columnIndexNonNull: Int =
            columnIndex ?: throw Util.missingProperty("columnIndex", "columnIndex", reader)
        val columnHeightNonNull: Int =
            columnHeight ?: throw Util.missingProperty("columnHeight", "columnHeight", reader)

        return ColumnHeightInfo(
            columnIndex = columnIndexNonNull,
            columnHeight = columnHeightNonNull,
        )
    }

    override fun toJson(writer: JsonWriter, value: ColumnHeightInfo?) {
        // Nullable values need a nullSafe wrapper; this adapter only ever writes a complete
        // object.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("columnIndex")
        this.intAdapter.toJson(writer, value.columnIndex)
        writer.name("columnHeight")
        this.intAdapter.toJson(writer, value.columnHeight)
        writer.endObject()
    }
}
