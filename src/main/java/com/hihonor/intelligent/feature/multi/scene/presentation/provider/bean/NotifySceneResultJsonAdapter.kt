/*
 * Reads and writes NotifySceneResult as a JSON object with one integer field, "resultCode".
 * fromJson matches each name against a one-entry option table and skips unknown names. It throws
 * if the code is null or absent. toJson always writes exactly that one field. The int adapter
 * comes once from the Moshi instance passed in and serves both directions.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.provider.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * NotifySceneResult's dynamic class, implement of JSON serialization and deserialization.
 */
class NotifySceneResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<NotifySceneResult>() {

    /**
     * selectName returns index 0 for "resultCode" and -1 for any name not in this table.
     */
    private val options =
        JsonReader.Options.of(
            "resultCode"
        )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "result"
    )

    /**
     * Example: {"resultCode":3,"x":1} gives result 3, and "x" is skipped. {} throws a
     * missing-property error, and {"resultCode":null} throws an unexpected-null error. If
     * "resultCode" appears twice, the later value wins because each match overwrites result.
     */
    override fun fromJson(reader: JsonReader): NotifySceneResult {
        var result: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "result",
                        "resultCode",
                        reader
                    )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // result is still null here only when no "resultCode" key was read.
        return NotifySceneResult(
            result ?: throw Util.missingProperty("result", "resultCode", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: NotifySceneResult?) {
        // Null values are rejected here, and wrapping the adapter with nullSafe() is the way to
        // allow them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resultCode")
        intAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(39).apply { append("GeneratedJsonAdapter").append('(').append("NotifySceneResult").append(')') }.toString()
    }
}
