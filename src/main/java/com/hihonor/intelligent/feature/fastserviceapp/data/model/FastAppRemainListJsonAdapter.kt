/*
 * Converts FastAppRemainList to and from a JSON object with the keys algoId, algoTraceId and
 * serviceId. fromJson reads the object one key at a time. It matches each name by its position in
 * options and reads every value through one shared nullable String adapter. toJson writes the same
 * three keys in the same fixed order. The order of names in options and the when branches 0, 1 and
 * 2 must stay in step.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FastAppRemainListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FastAppRemainList>() {
    private val options: JsonReader.Options =
        JsonReader.Options
            .of("algoId", "algoTraceId", "serviceId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "algoId")

    override fun toString(): String {
        // The capacity of 39 equals the length of the result: 21 characters for the prefix, 17 for
        // the class name and 1 for the closing parenthesis.
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("FastAppRemainList")
                .append(')')
        }
    }

    override fun fromJson(reader: JsonReader): FastAppRemainList {
        var algoId: String? = null
        var algoTraceId: String? = null
        var serviceId: String? = null
        // These flags record which keys appeared, so only those keys overwrite the new object's
        // defaults. A key sent as JSON null still counts as set and stores null.
        var algoIdSet = 0
        var algoTraceIdSet = 0
        var serviceIdSet = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A name that is not in options needs both skips, first the name and then its
                    // value, or the reader is left out of place.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    algoId = nullableStringAdapter.fromJson(reader)
                    algoIdSet = 1
                }

                1 -> {
                    algoTraceId = nullableStringAdapter.fromJson(reader)
                    algoTraceIdSet = 1
                }

                2 -> {
                    serviceId = nullableStringAdapter.fromJson(reader)
                    serviceIdSet = 1
                }
            }
        }
        reader.endObject()
        return FastAppRemainList().apply {
            if (algoIdSet != 0) {
                this.algoId = algoId
            }
            if (algoTraceIdSet != 0) {
                this.algoTraceId = algoTraceId
            }
            if (serviceIdSet != 0) {
                this.serviceId = serviceId
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: FastAppRemainList?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("algoId")
        nullableStringAdapter.toJson(writer, value.algoId)
        writer.name("algoTraceId")
        nullableStringAdapter.toJson(writer, value.algoTraceId)
        writer.name("serviceId")
        nullableStringAdapter.toJson(writer, value.serviceId)
        writer.endObject()
    }
}
