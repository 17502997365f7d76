/*
 * Serializes ResourceNativeParam with Moshi's streaming API. fromJson reads a single object, takes
 * serviceKey through a nullable string adapter, discards every other key and then builds the
 * model. toJson writes exactly one serviceKey entry.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ResourceNativeParamJsonAdapter is a JSON adapter for [ResourceNativeParam].
 */
class ResourceNativeParamJsonAdapter(moshi: Moshi) : JsonAdapter<ResourceNativeParam>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("serviceKey")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "serviceKey"
        )

    override fun toString(): String = "GeneratedJsonAdapter(ResourceNativeParam)"

    override fun fromJson(reader: JsonReader): ResourceNativeParam {
        reader.beginObject()
        var serviceKey: String? = null
        // Keys may arrive in any order. A repeated serviceKey overwrites the earlier value, and {}
        // yields serviceKey = null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> serviceKey = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResourceNativeParam(serviceKey = serviceKey)
    }

    override fun toJson(writer: JsonWriter, value: ResourceNativeParam?) {
        // A null model is refused rather than written as JSON null; callers that want null output
        // wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceKey")
        stringAdapter.toJson(writer, value.serviceKey)
        writer.endObject()
    }
}
