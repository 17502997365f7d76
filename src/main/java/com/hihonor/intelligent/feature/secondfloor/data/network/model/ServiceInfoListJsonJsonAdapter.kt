/*
 * Reads and writes ServiceInfoListJson objects through Moshi's streaming API. fromJson matches
 * keys against a two-entry table and sends clientId to a String adapter. It sends the
 * "serviceList" array to a list adapter whose ServiceInfoJson elements are read by whatever
 * adapter the Moshi instance supplies, then builds the object after the closing brace. Neither
 * property is required, so {} yields both as null. toJson emits the same two keys in the same
 * order.
 */
package com.hihonor.intelligent.feature.secondfloor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ServiceInfoListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceInfoListJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("clientId", "serviceList")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "clientId")

    /**
     * The name argument is the Kotlin property name, while the JSON key read and written for this
     * list is "serviceList".
     */
    private val nullableListOfServiceInfoJsonAdapter: JsonAdapter<List<ServiceInfoJson>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ServiceInfoJson::class.java),
            emptySet(),
            "serviceInfoList",
        )

    override fun fromJson(reader: JsonReader): ServiceInfoListJson {
        reader.beginObject()
        var clientId: String? = null

        var serviceInfoList: List<ServiceInfoJson>? = null

        while (reader.hasNext()) {
            // Index 0 is "clientId" and index 1 is "serviceList"; a repeated key overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    clientId = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    serviceInfoList = nullableListOfServiceInfoJsonAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown keys and their values are skipped whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return ServiceInfoListJson(
            clientId = clientId,
            serviceInfoList = serviceInfoList,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        json: ServiceInfoListJson?,
    ) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientId")
        nullableStringAdapter.toJson(writer, json.clientId)

        writer.name("serviceList")
        nullableListOfServiceInfoJsonAdapter.toJson(writer, json.serviceInfoList)

        writer.endObject()
    }

    /**
     * 41 is 21 for "GeneratedJsonAdapter(" plus 19 for "ServiceInfoListJson" plus 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = StringBuilder(41).append("GeneratedJsonAdapter(").append("ServiceInfoListJson").append(')').toString()
}
