/*
 * Converts AMSQueryWithoutLoginRequest to and from a JSON object with the keys agrInfos and
 * obtainVersion, mapping agrInfos onto the Kotlin property agrType. Reading walks the object once,
 * matches each key against options by index, and passes each value to one of two child adapters
 * taken from the shared Moshi instance at construction. Both fields must be present and non-null.
 * Writing emits the same two keys in a fixed order.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AMSQueryWithoutLoginRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AMSQueryWithoutLoginRequest>() {

    /**
     * Index order matters: selectName returns 0 for agrInfos and 1 for obtainVersion, which must
     * match the branches in fromJson.
     */
    private val options = JsonReader.Options.of("agrInfos", "obtainVersion")

    private val agrInfosAdapter = moshi.adapter<List<VersionArgInfoBean>>(
        Types.newParameterizedType(List::class.java, VersionArgInfoBean::class.java), emptySet(), "agrType"
    )

    private val obtainVersionAdapter = moshi.adapter<Boolean>(
        Boolean::class.java, emptySet(), "obtainVersion"
    )

    override fun fromJson(reader: JsonReader): AMSQueryWithoutLoginRequest {
        // These stay nullable so that a key that never appeared can be detected after the loop; a
        // repeated key simply overwrites the earlier value.
        var agrInfos: List<VersionArgInfoBean>? = null
        var obtainVersion: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    agrInfos = agrInfosAdapter.fromJson(reader)
                    if (agrInfos == null) {
                        throw Util.unexpectedNull(
                            "agrType", "agrInfos", reader
                        )
                    }
                }

                1 -> {
                    obtainVersion = obtainVersionAdapter.fromJson(reader)
                    if (obtainVersion == null) {
                        throw Util.unexpectedNull(
                            "obtainVersion", "obtainVersion", reader
                        )
                    }
                }

                -1 -> {
                    // Any key outside options, such as an extra traceId, is consumed along with
                    // its value so the reader is positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var result = AMSQueryWithoutLoginRequest(
            agrType = agrInfos ?: throw Util.missingProperty("agrType", "agrInfos", reader),
            obtainVersion = obtainVersion ?: throw Util.missingProperty("obtainVersion", "obtainVersion", reader)
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: AMSQueryWithoutLoginRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("agrInfos")
        value_.agrType.let { value -> agrInfosAdapter.toJson(writer, value) }
        writer.name("obtainVersion")
        value_.obtainVersion.let { value -> obtainVersionAdapter.toJson(writer, value) }
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AMSQueryWithoutLoginRequest)"
    }
}
