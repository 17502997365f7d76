/*
 * Reads and writes AMSRevokeInfoBean as a JSON object with a single optional agrType number,
 * skipping any other keys and never failing on a missing or null value.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AMSRevokeInfoBeanJsonAdapter(moshi: Moshi) : JsonAdapter<AMSRevokeInfoBean>() {

    private val options = JsonReader.Options.of("agrType")

    /**
     * The boxed type selects Moshi's nullable Integer adapter, so a JSON null yields null instead
     * of an error.
     */
    private val agrTypeAdapter = moshi.adapter<Int?>(
        Int::class.javaObjectType, emptySet(), "agrType"
    )

    override fun fromJson(reader: JsonReader): AMSRevokeInfoBean {
        var agrType: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // There is no null check here, so an explicit null and an absent key both end
                    // as agrType = null.
                    agrType = agrTypeAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var result = AMSRevokeInfoBean(agrType = agrType)
        return result
    }

    override fun toJson(writer: JsonWriter, value_: AMSRevokeInfoBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("agrType")
        // A null agrType is still passed to the adapter, which handles it as a JSON null.
        value_.agrType.let { value -> agrTypeAdapter.toJson(writer, value) }
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AMSRevokeInfoBean)"
    }
}
