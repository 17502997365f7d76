/*
 * Converts NotifyUploadRequestParam to and from a JSON object with two string keys, sessionId and
 * ueoSwitch. When reading, both keys must be present and non-null. fromJson matches each key
 * against the prebuilt options table and keeps its value in a local. Only after the object closes
 * does it check for absent keys and build the instance. toJson writes both keys in a fixed order
 * through the one shared string adapter.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * 记忆上报通知Request JSON Adapter
 */
class NotifyUploadRequestParamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NotifyUploadRequestParam>() {
    /**
     * Option indexes follow this order, 0 for sessionId and 1 for ueoSwitch, and the when branches
     * below rely on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sessionId", "ueoSwitch")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "sessionId")

    override fun fromJson(reader: JsonReader): NotifyUploadRequestParam {
        reader.beginObject()
        var sessionId: String? = null
        var ueoSwitch: String? = null

        while (reader.hasNext()) {
            // An unknown key returns -1 and is skipped together with its value, and a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here with unexpectedNull, which is a separate
                    // error from an absent key, caught after the loop.
                    sessionId =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "sessionId",
                                "sessionId",
                                reader,
                            )
                }
                1 -> {
                    ueoSwitch =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "ueoSwitch",
                                "ueoSwitch",
                                reader,
                            )
                }
            }
        }

        reader.endObject()

        // An absent key fails here with missingProperty, and after each check Kotlin treats the
        // local as non-null for the constructor call.
        sessionId
            ?: throw Util.missingProperty(
                "sessionId",
                "sessionId",
                reader,
            )
        ueoSwitch
            ?: throw Util.missingProperty(
                "ueoSwitch",
                "ueoSwitch",
                reader,
            )

        return NotifyUploadRequestParam(
            sessionId = sessionId,
            ueoSwitch = ueoSwitch,
        )
    }

    override fun toJson(writer: JsonWriter, value: NotifyUploadRequestParam?) {
        // A null value is refused rather than written as JSON null, so callers who need that must
        // wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sessionId")
        stringAdapter.toJson(writer, value.sessionId)
        writer.name("ueoSwitch")
        stringAdapter.toJson(writer, value.ueoSwitch)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NotifyUploadRequestParam)"
}
