/*
 * Converts OperationInfo to and from a JSON object with Moshi. fromJson matches each key against
 * the two option names, reads matched values through one shared Int adapter, and skips any other
 * key. toJson writes both keys in a fixed order. A key missing from the input leaves its field
 * null instead of failing.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GeneratedJsonAdapter for [OperationInfo]
 */
class OperationInfoJsonAdapter(moshi: Moshi) : JsonAdapter<OperationInfo>() {

    /**
     * The index of each name here is the number the when branches in fromJson test, so the order
     * of these two names must not change.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("orderId", "weight")

    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, setOf(), "orderId")

    override fun fromJson(reader: JsonReader): OperationInfo {
        reader.beginObject()
        var orderIdValue: Int? = null
        var weightValue: Int? = null
        while (reader.hasNext()) {
            // selectName gives 0 for orderId, 1 for weight and -1 for any other name. An unknown
            // key such as "extra" has its name and value skipped, so parsing continues.
            when (reader.selectName(options)) {
                0 -> {
                    orderIdValue = integerAdapter.fromJson(reader)
                }
                1 -> {
                    weightValue = integerAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OperationInfo(
            orderId = orderIdValue,
            weight = weightValue
        )
    }

    override fun toJson(writer: JsonWriter, value: OperationInfo?) {
        // A null OperationInfo is refused here rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orderId")
        integerAdapter.toJson(writer, value.orderId)
        writer.name("weight")
        integerAdapter.toJson(writer, value.weight)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("OperationInfo").append(')')
    }
}
