/*
 * Converts NotifyUploadModel to and from a JSON object with two required integers,
 * maxProcessingTime and userKeyFlag. Because the constructor takes non-null Int values, parsing
 * fails unless both keys are present and neither value is null.
 */
package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class NotifyUploadModelJsonAdapter(moshi: Moshi) : JsonAdapter<NotifyUploadModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("maxProcessingTime", "userKeyFlag")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "maxProcessingTime")

    override fun fromJson(reader: JsonReader): NotifyUploadModel {
        // Nullable locals let the code tell a key that was never seen from one that was read; that
        // check runs only after endObject.
        var maxProcessingTime: Int? = null
        var userKeyFlag: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails at once. For example, {"maxProcessingTime":null} throws
                // before any later key is read.
                0 -> maxProcessingTime = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("maxProcessingTime", "maxProcessingTime", reader)
                1 -> userKeyFlag = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userKeyFlag", "userKeyFlag", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        reader.endObject()
        // A key that never appeared fails here. For example, {"maxProcessingTime":30} reads 30 but
        // then throws missingProperty for userKeyFlag.
        return NotifyUploadModel(
            maxProcessingTime = maxProcessingTime ?: throw Util.missingProperty("maxProcessingTime", "maxProcessingTime", reader),
            userKeyFlag = userKeyFlag ?: throw Util.missingProperty("userKeyFlag", "userKeyFlag", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: NotifyUploadModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("maxProcessingTime")
        intAdapter.toJson(writer, value.maxProcessingTime)
        writer.name("userKeyFlag")
        intAdapter.toJson(writer, value.userKeyFlag)
        writer.endObject()
    }

    /**
     * The capacity 39 equals the output length: the 21-character prefix, 17 characters for
     * NotifyUploadModel and the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("NotifyUploadModel").append(')') }
}
