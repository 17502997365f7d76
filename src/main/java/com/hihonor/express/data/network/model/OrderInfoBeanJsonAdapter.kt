/*
 * Reads and writes OrderInfoBean, whose only key, orderInfo, is a list of items. Each element is
 * delegated to whatever adapter Moshi resolves for OrderInfoItemBean, so item parsing lives there.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class OrderInfoBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderInfoBean>() {

    private val options: JsonReader.Options = JsonReader.Options.of("orderInfo")

    /**
     * Building the parameterized type List<OrderInfoItemBean> makes Moshi choose a collection
     * adapter whose elements are decoded as OrderInfoItemBean rather than as raw maps.
     */
    private val nullableListOfOrderInfoItemBeanAdapter: JsonAdapter<List<OrderInfoItemBean>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, OrderInfoItemBean::class.java),
        emptySet(), "orderInfo")

    override fun toString(): String = "GeneratedJsonAdapter(OrderInfoBean)"

    override fun fromJson(reader: JsonReader): OrderInfoBean {
        reader.beginObject()
        var orderInfo: List<OrderInfoItemBean>? = null
        var orderInfoSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    orderInfo = nullableListOfOrderInfoItemBeanAdapter.fromJson(reader)
                    // "orderInfo":null marks the key as seen and stores null, which differs from
                    // omitting the key only if the constructor default ever changes.
                    orderInfoSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = OrderInfoBean()
        if (orderInfoSet) {
            result.orderInfo = orderInfo
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: OrderInfoBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("orderInfo")
        // A null list is handed to the list adapter rather than skipped here.
        nullableListOfOrderInfoItemBeanAdapter.toJson(writer, value.orderInfo)
        writer.endObject()
    }
}
