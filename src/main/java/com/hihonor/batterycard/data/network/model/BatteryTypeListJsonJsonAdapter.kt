/*
 * Reads and writes BatteryTypeListJson, whose one required field, data, is a JSON array of device
 * entries. The list adapter is obtained from Moshi for List<BatteryTypeJson>, so each element goes
 * through the adapter Moshi resolves for BatteryTypeJson. fromJson ignores other keys and fails if
 * data is absent or null, while an empty array gives an empty list.
 */
package com.hihonor.batterycard.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for BatteryTypeListJson
 */
@Suppress("unused")
internal class BatteryTypeListJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<BatteryTypeListJson>() {
    private val options = JsonReader.Options.of("data")

    /**
     * newParameterizedType keeps the element type, so Moshi can pick the element adapter; a raw
     * List class would lose it.
     */
    private val listOfBatteryTypeJsonAdapter: JsonAdapter<List<BatteryTypeJson>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                BatteryTypeJson::class.java
            ),
            emptySet(),
            "data"
        )

    override fun toString(): String = "GeneratedJsonAdapter(" +
            "BatteryTypeListJson" + ")"

    override fun fromJson(reader: JsonReader): BatteryTypeListJson {
        var data_: List<BatteryTypeJson>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for data fails with unexpectedNull, and any error raised while
                // parsing an element aborts the whole parse.
                0 -> data_ = listOfBatteryTypeJsonAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "data_",
                        "data", reader
                    )
            }
        }
        reader.endObject()

        // Reaching this point without a data key throws missingProperty. For example, {} fails,
        // while {"data":[]} gives an empty list.
        return BatteryTypeListJson(
            data = data_ ?: throw Util.missingProperty(
                "data_",
                "data", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: BatteryTypeListJson?) {
        // A null value is rejected here rather than being written as a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        listOfBatteryTypeJsonAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
