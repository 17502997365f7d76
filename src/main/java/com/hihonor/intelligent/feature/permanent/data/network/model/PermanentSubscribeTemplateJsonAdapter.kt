/*
 * Converts between JSON objects and PermanentSubscribeTemplate with Moshi's streaming API and
 * treats all three keys as required. fromJson collects values into nullable locals and fails as
 * soon as a key carries JSON null. After the object ends it also fails if any key was never seen.
 * toJson writes the three keys in order.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PermanentSubscribeTemplateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PermanentSubscribeTemplate>() {
    /**
     * The indices 0, 1 and 2 that selectName returns pick the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "cnMessage",
            "success")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "code")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "success")

    /**
     * Unknown keys are skipped, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): PermanentSubscribeTemplate {
        var code: String? = null
        var cnMessage: String? = null
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Util.unexpectedNull builds a JsonDataException naming the property and the
                // reader path, so an input such as code: null fails here.
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                        "code", reader)
                1 -> cnMessage = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("cnMessage", "cnMessage", reader)
                2 -> success = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("success", "success", reader)
            }
        }
        reader.endObject()
        // A local still null here means its key was absent, which Util.missingProperty reports;
        // for example an object with only code and cnMessage fails on success.
        return PermanentSubscribeTemplate(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                cnMessage = cnMessage ?: throw Util.missingProperty("cnMessage", "cnMessage",
                        reader),
                success = success ?: throw Util.missingProperty("success", "success", reader)
        )
    }

    /**
     * Throws on a null value instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: PermanentSubscribeTemplate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("cnMessage")
        stringAdapter.toJson(writer, value_.cnMessage)
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.endObject()
    }

    /**
     * 48 is the length of GeneratedJsonAdapter(PermanentSubscribeTemplate).
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter")
        append('(')
        append("PermanentSubscribeTemplate")
        append(')')
    }
}
