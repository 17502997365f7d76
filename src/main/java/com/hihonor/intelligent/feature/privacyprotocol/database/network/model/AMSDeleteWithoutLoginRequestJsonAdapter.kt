/*
 * Converts AMSDeleteWithoutLoginRequest to and from a JSON object with one optional key, agrInfos,
 * whose array elements go through the Moshi adapter for AMSRevokeInfoBean. A missing key or a JSON
 * null leaves revokeInfos null instead of failing, and unknown keys are skipped.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * JsonAdapter for [AMSDeleteWithoutLoginRequest].
 */
class AMSDeleteWithoutLoginRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<AMSDeleteWithoutLoginRequest>() {
    private val nameOptions = JsonReader.Options.of("agrInfos")

    private val revokeInfosAdapter = moshi.adapter<List<AMSRevokeInfoBean>>(
        Types.newParameterizedType(
            List::class.java,
            AMSRevokeInfoBean::class.java,
        ),
        setOf(),
        "revokeInfo",
    )

    override fun fromJson(reader: JsonReader): AMSDeleteWithoutLoginRequest {
        reader.beginObject()
        var revokeInfos: List<AMSRevokeInfoBean>? = null

        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                0 -> {
                    revokeInfos = revokeInfosAdapter.fromJson(reader)
                }
                -1 -> {
                    // A -1 from selectName leaves the unknown name unread, so it is skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return AMSDeleteWithoutLoginRequest(revokeInfos = revokeInfos)
    }

    override fun toJson(
        writer: JsonWriter,
        value: AMSDeleteWithoutLoginRequest?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // The key is always written, even when revokeInfos is null, in which case the null is
        // handed to the list adapter as is.
        writer.name("agrInfos")
        revokeInfosAdapter.toJson(writer, value.revokeInfos)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AMSDeleteWithoutLoginRequest)"
}
