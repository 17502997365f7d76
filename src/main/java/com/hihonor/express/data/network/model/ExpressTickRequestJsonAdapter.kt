/*
 * Reads and writes ExpressTickRequest as a flat JSON object of four string keys. fromJson scans
 * the object once, sends each recognised key through a single shared String adapter into a local,
 * and discards unknown keys before calling the constructor. toJson writes the same four keys in
 * declaration order.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ExpressTickRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ExpressTickRequest>() {
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ExpressTickRequest").append(')')
    }

    /**
     * The position of each name is the index that selectName reports, and that index picks the
     * branch in fromJson below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "trackingNo", "vendor", "cpCode", "orderInfo")

    /**
     * All four fields use this one nullable String adapter, so a JSON null yields a null property
     * rather than an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "trackingNo")

    override fun fromJson(reader: JsonReader): ExpressTickRequest {
        var trackingNo: String? = null
        var vendor: String? = null
        var cpCode: String? = null
        var orderInfo: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> trackingNo = nullableStringAdapter.fromJson(reader)
                1 -> vendor = nullableStringAdapter.fromJson(reader)
                2 -> cpCode = nullableStringAdapter.fromJson(reader)
                3 -> orderInfo = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ExpressTickRequest(
            trackingNo = trackingNo,
            vendor = vendor,
            cpCode = cpCode,
            orderInfo = orderInfo)
    }

    override fun toJson(writer: JsonWriter, value: ExpressTickRequest?) {
        // A null request is rejected here, so callers that need to write null must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trackingNo")
        nullableStringAdapter.toJson(writer, value.trackingNo)
        writer.name("vendor")
        nullableStringAdapter.toJson(writer, value.vendor)
        writer.name("cpCode")
        nullableStringAdapter.toJson(writer, value.cpCode)
        writer.name("orderInfo")
        nullableStringAdapter.toJson(writer, value.orderInfo)
        writer.endObject()
    }
}
