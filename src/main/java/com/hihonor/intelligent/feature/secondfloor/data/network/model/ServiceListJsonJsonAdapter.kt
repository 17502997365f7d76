/*
 * Moshi adapter for ServiceListJson, the outermost of these nested models. Its single array holds
 * ServiceInfoListJson entries, which hold ServiceInfoJson entries, which in turn hold SkipUrlsJson
 * entries. fromJson reads only the "boothOperationServiceListDtoList" key, delegating the array to
 * a list adapter from the Moshi instance, and skips everything else. toJson writes that one key
 * back.
 */
package com.hihonor.intelligent.feature.secondfloor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ServiceListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceListJson>() {
    private val options: JsonReader.Options =
        JsonReader.Options
            .of("boothOperationServiceListDtoList")

    private val nullableListOfServiceInfoListJsonAdapter: JsonAdapter<List<ServiceInfoListJson>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ServiceInfoListJson::class.java),
            emptySet(),
            "serviceList",
        )

    override fun fromJson(reader: JsonReader): ServiceListJson {
        reader.beginObject()
        var serviceList: List<ServiceInfoListJson>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> serviceList = nullableListOfServiceInfoListJsonAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any object lacking the key, including {}, yields a ServiceListJson with a null
        // serviceList rather than an error.
        return ServiceListJson(serviceList = serviceList)
    }

    override fun toJson(
        writer: JsonWriter,
        json: ServiceListJson?,
    ) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("boothOperationServiceListDtoList")
        nullableListOfServiceInfoListJsonAdapter.toJson(writer, json.serviceList)
        writer.endObject()
    }

    /**
     * 37 is 21 for "GeneratedJsonAdapter(" plus 15 for "ServiceListJson" plus 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(37).append("GeneratedJsonAdapter(").append("ServiceListJson").append(')').toString()
}
