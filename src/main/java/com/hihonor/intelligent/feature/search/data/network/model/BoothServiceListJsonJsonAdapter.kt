/*
 * Converts BoothServiceListJson objects to and from JSON with Moshi. Reading matches each name
 * against the two known keys: clientId goes through a String adapter, serviceList through an
 * adapter for a List of ServiceListJson, and any other name is skipped with its value. Absent keys
 * leave their fields null. Writing emits both keys in a fixed order.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

/**
 * Moshi adapter for BoothServiceListJson
 *
 */
class BoothServiceListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<BoothServiceListJson>() {
    /**
     * The order here sets the indices 0 and 1 that selectName returns below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clientId", "serviceList")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "clientId")

    private val serviceListAdapter: JsonAdapter<List<ServiceListJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ServiceListJson::class.java), emptySet(), "serviceList")

    /**
     * from json
     *
     * @param reader JsonReader
     * @return BoothServiceListJson
     */
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): BoothServiceListJson {
        // Both fields start null, so an object without these keys still yields a result; for
        // example, {} gives clientId and serviceList both null.
        var clientId: String? = null
        var serviceList: List<ServiceListJson>? = null

        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> clientId = stringAdapter.fromJson(reader)
                1 -> serviceList = serviceListAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BoothServiceListJson(
            clientId = clientId,
            serviceList = serviceList,
        )
    }

    /**
     * to json
     *
     * @param writer JsonWriter
     * @param value BoothServiceListJson?
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: BoothServiceListJson?) {
        // Null fields are passed to the field adapters rather than omitted; only a null object is
        // rejected.
        value?.let {
            writer.beginObject()
            writer.name("clientId")
            stringAdapter.toJson(writer, it.clientId)

            writer.name("serviceList")
            serviceListAdapter.toJson(writer, it.serviceList)

            writer.endObject()
        } ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    override fun toString(): String {
        return StringBuilder(42).append("GeneratedJsonAdapter(").append("BoothServiceListJson").append(')').toString()
    }
}
