/*
 * Reads and writes MixedFastAppEntity as a JSON object with two keys. Unlike the other adapters
 * here, this one treats recordTime as required: reading fails if it is absent or explicitly null.
 * The data key may be missing or null. toJson writes both keys in order and rejects a null entity.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class MixedFastAppEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MixedFastAppEntity>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "recordTime",
            "data",
        )

    private val recordTimeAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "recordTime",
        )

    /**
     * Same String adapter type as recordTimeAdapter, but declared nullable because data may be
     * null.
     */
    private val dataAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "data",
        )

    override fun fromJson(reader: JsonReader): MixedFastAppEntity {
        reader.beginObject()
        var recordTime: String? = null
        var data: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null such as {"recordTime":null} throws right away through
                // Util.unexpectedNull, and the error names recordTime.
                0 ->
                    recordTime =
                        recordTimeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "recordTime",
                                "recordTime",
                                reader,
                            )

                1 -> data = dataAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // If recordTime is still null here, the key never appeared, e.g. {"data":"x"}, and
        // Util.missingProperty reports that. A null recordTime therefore never reaches the
        // non-null constructor parameter.
        reader.endObject()
        return MixedFastAppEntity(
            recordTime = recordTime ?: throw Util.missingProperty(
                "recordTime",
                "recordTime",
                reader,
            ),
            data = data,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: MixedFastAppEntity?,
    ) = Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.").run {
        writer.beginObject()
        writer.name("recordTime")
        recordTimeAdapter.toJson(writer, value!!.recordTime)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
        return@run
    }

    /**
     * A capacity of 40 matches the length of GeneratedJsonAdapter(MixedFastAppEntity).
     */
    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("MixedFastAppEntity").append(')')
        }
}
