/*
 * Converts OrderInfoJson to and from JSON with Moshi. One pass over the object fills locals for a
 * list of CommodityInfoJson and three string keys, recording which keys appeared. The bean is then
 * created and given only those keys. toJson writes all four keys in a fixed order, sending the
 * list through a Moshi collection adapter and the strings through one shared string adapter.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class OrderInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderInfoJson>() {

    /**
     * The order of these names fixes the branch numbers in fromJson: commodityInfo is 0,
     * hasPredictTime 1, merchant 2 and orderId 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("commodityInfo",
        "hasPredictTime", "merchant", "orderId")

    /**
     * Moshi resolves this from the parameterized type List<CommodityInfoJson>, so each element is
     * decoded by the CommodityInfoJson adapter.
     */
    private val nullableListOfCommodityInfoJsonAdapter:
            JsonAdapter<List<CommodityInfoJson>?>
    = moshi.adapter(Types.newParameterizedType(List::class.java, CommodityInfoJson::class.java),
        emptySet(), "commodityInfo")

    /**
     * The same string adapter also handles merchant and orderId, and the name given here is only
     * an error label.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "hasPredictTime")

    override fun toString(): String = "GeneratedJsonAdapter(OrderInfoJson)"

    override fun fromJson(reader: JsonReader): OrderInfoJson {
        reader.beginObject()
        var commodityInfo: List<CommodityInfoJson>? = null
        var hasPredictTime: String? = null
        var merchant: String? = null
        var orderId: String? = null
        // Each flag distinguishes an explicit null from an absent key. For example,
        // {"merchant":null} assigns null to result.merchant, while omitting merchant leaves the
        // constructor default.
        var commodityInfoSet = false
        var hasPredictTimeSet = false
        var merchantSet = false
        var orderIdSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    commodityInfo = nullableListOfCommodityInfoJsonAdapter.fromJson(reader)
                    commodityInfoSet = true
                }
                1 -> {
                    // Because hasPredictTime goes through the string adapter, the JSON value must
                    // be a string or number, and a JSON boolean makes this read throw.
                    hasPredictTime = nullableStringAdapter.fromJson(reader)
                    hasPredictTimeSet = true
                }
                2 -> {
                    merchant = nullableStringAdapter.fromJson(reader)
                    merchantSet = true
                }
                3 -> {
                    orderId = nullableStringAdapter.fromJson(reader)
                    orderIdSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closing the object here returns the reader to the enclosing context, so callers can read
        // further values.
        reader.endObject()
        val result = OrderInfoJson()
        if (commodityInfoSet) {
            result.commodityInfo = commodityInfo
        }
        if (hasPredictTimeSet) {
            result.hasPredictTime = hasPredictTime
        }
        if (merchantSet) {
            result.merchant = merchant
        }
        if (orderIdSet) {
            result.orderId = orderId
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: OrderInfoJson?) {
        // A null bean is rejected, and writing one as JSON null requires the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("commodityInfo")
        nullableListOfCommodityInfoJsonAdapter.toJson(writer, value.commodityInfo)
        writer.name("hasPredictTime")
        nullableStringAdapter.toJson(writer, value.hasPredictTime)
        writer.name("merchant")
        nullableStringAdapter.toJson(writer, value.merchant)
        writer.name("orderId")
        nullableStringAdapter.toJson(writer, value.orderId)
        writer.endObject()
    }
}
