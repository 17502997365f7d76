/*
 * Reads and writes AdditionalInfoJson as a JSON object with the keys "orderInfo" and "rightsInfo",
 * handing each value to an adapter that the Moshi instance supplies at construction. fromJson
 * collects values in locals, with one set flag per key. It then creates the object with its
 * no-argument constructor and assigns only keys that appeared, so an absent key keeps the class
 * default while an explicit JSON null overwrites it. Unknown keys are skipped with their values.
 * toJson writes both keys in a fixed order.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AdditionalInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdditionalInfoJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("orderInfo", "rightsInfo")

    /**
     * Types.newParameterizedType describes List<OrderInfoJson>, so Moshi returns an adapter for
     * the whole list rather than for a single element.
     */
    private val nullableListOfOrderInfoJsonAdapter: JsonAdapter<List<OrderInfoJson?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, OrderInfoJson::class.java),
        emptySet(), "orderInfo")

    private val nullableRightsInfoJsonAdapter: JsonAdapter<RightsInfoJson?> =
        moshi.adapter(RightsInfoJson::class.java, emptySet(), "rightsInfo")

    public override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("AdditionalInfoJson").append(')') }

    public override fun fromJson(reader: JsonReader): AdditionalInfoJson {
        var orderInfo_: List<OrderInfoJson?>? = null
        var rightsInfo_: RightsInfoJson? = null
        var orderInfo_set: Boolean = false
        var rightsInfo_set: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers follow the order in options: 0 is orderInfo, 1 is rightsInfo and -1
            // is any other key. A key that repeats overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    orderInfo_ = nullableListOfOrderInfoJsonAdapter.fromJson(reader)
                    orderInfo_set = true
                }
                1 -> {
                    rightsInfo_ = nullableRightsInfoJsonAdapter.fromJson(reader)
                    rightsInfo_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = AdditionalInfoJson()
        if (orderInfo_set) {
            result.orderInfo = orderInfo_
        }
        if (rightsInfo_set) {
            result.rightsInfo = rightsInfo_
        }
        return result
    }

    public override fun toJson(writer: JsonWriter, json: AdditionalInfoJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orderInfo")
        nullableListOfOrderInfoJsonAdapter.toJson(writer, json.orderInfo)
        writer.name("rightsInfo")
        nullableRightsInfoJsonAdapter.toJson(writer, json.rightsInfo)
        writer.endObject()
    }
}
