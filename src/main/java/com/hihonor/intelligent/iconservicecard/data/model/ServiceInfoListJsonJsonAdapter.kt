/*
 * Reads and writes ServiceInfoListJson as an object with one nullable serviceInfoList array, whose
 * elements go through Moshi's adapter for Services. The property has no default, so fromJson needs
 * no bitmask or reflective constructor. A missing field and an explicit null both give a null
 * list. Unknown names are skipped.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ServiceInfoListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceInfoListJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("serviceInfoList")

    private val listAdapter: JsonAdapter<List<Services>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Services::class.java),
        emptySet(), "serviceInfoList")

    override fun toString(): String = "GeneratedJsonAdapter(${"ServiceInfoListJson"})"

    override fun fromJson(reader: JsonReader): ServiceInfoListJson {
        reader.beginObject()
        var serviceInfoList: List<Services>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null list is accepted here. If the name repeats, the last value read wins.
                0 -> serviceInfoList = listAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ServiceInfoListJson(
            serviceInfoList
        )
    }

    override fun toJson(writer: JsonWriter, value: ServiceInfoListJson?) {
        // The wrapper itself must be non-null, though its list may be null.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("serviceInfoList")
        listAdapter.toJson(writer, value.serviceInfoList)
        writer.endObject()
    }
}
