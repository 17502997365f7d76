/*
 * Converts OrderInfoItemBean to and from JSON with Moshi. Two string keys go through one shared
 * string adapter, and the nested orderLink object is handed whole to the adapter Moshi resolves
 * for OrderLinkBean. fromJson buffers values and presence flags during one pass, then fills a
 * fresh bean. toJson writes merchant, orderId and orderLink in that order.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderInfoItemBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderInfoItemBean>() {

    private val options: JsonReader.Options = JsonReader.Options.of("merchant", "orderId",
        "orderLink")

    /**
     * This single adapter serves both merchant and orderId. The name passed in only labels lookup
     * errors.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "merchant")

    /**
     * Delegating the nested object keeps the reader's position correct, because that adapter
     * consumes the whole orderLink value, braces included.
     */
    private val nullableOrderLinkBeanAdapter: JsonAdapter<OrderLinkBean?> =
        moshi.adapter(OrderLinkBean::class.java, emptySet(), "orderLink")

    override fun toString(): String = "GeneratedJsonAdapter(OrderInfoItemBean)"

    override fun fromJson(reader: JsonReader): OrderInfoItemBean {
        reader.beginObject()
        var merchant: String? = null
        var orderId: String? = null
        var orderLink: OrderLinkBean? = null
        var merchantSet = false
        var orderIdSet = false
        var orderLinkSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    merchant = nullableStringAdapter.fromJson(reader)
                    merchantSet = true
                }
                1 -> {
                    orderId = nullableStringAdapter.fromJson(reader)
                    orderIdSet = true
                }
                2 -> {
                    // An "orderLink":null value reaches the nested adapter, which must accept null
                    // for this to return instead of throwing.
                    orderLink = nullableOrderLinkBeanAdapter.fromJson(reader)
                    orderLinkSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object must be closed before the result is built, otherwise the caller's reader
        // would still be inside this object.
        reader.endObject()
        val result = OrderInfoItemBean()
        if (merchantSet) {
            result.merchant = merchant
        }
        if (orderIdSet) {
            result.orderId = orderId
        }
        if (orderLinkSet) {
            result.orderLink = orderLink
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: OrderInfoItemBean?) {
        // Null input throws, so nullable beans have to be written via nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("merchant")
        nullableStringAdapter.toJson(writer, value.merchant)
        writer.name("orderId")
        nullableStringAdapter.toJson(writer, value.orderId)
        writer.name("orderLink")
        nullableOrderLinkBeanAdapter.toJson(writer, value.orderLink)
        writer.endObject()
    }
}
