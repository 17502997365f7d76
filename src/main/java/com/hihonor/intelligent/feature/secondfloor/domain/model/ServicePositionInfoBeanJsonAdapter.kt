/*
 * Reads and writes ServicePositionInfoBean as a JSON object with a single servicePositionInfo key,
 * passing the value to Moshi's string adapter. Unknown keys are skipped, and if the key is absent
 * the field stays null.
 */
package com.hihonor.intelligent.feature.secondfloor.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ServicePositionInfoBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ServicePositionInfoBean>() {
    /**
     * Position 0 in this list matches the 0 branch in fromJson; selectName returns -1 for any
     * other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("servicePositionInfo")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "servicePositionInfo")

    override fun fromJson(reader: JsonReader): ServicePositionInfoBean {
        reader.beginObject()

        var servicePositionInfo: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If the key appears more than once, each read overwrites the last, so the final
                // value wins.
                0 -> servicePositionInfo = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ServicePositionInfoBean(servicePositionInfo)
    }

    override fun toJson(writer: JsonWriter, value: ServicePositionInfoBean?) {
        // A null bean throws here instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("servicePositionInfo")
        stringAdapter.toJson(writer, value.servicePositionInfo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ServicePositionInfoBean)"
}
