/*
 * Converts PermanentSubscribeTemplate objects to and from JSON objects with the keys code,
 * cnMessage and success, and all three keys are required. fromJson reads the object one key at a
 * time. It matches each name against the options list and passes the value to the string or
 * boolean adapter that was taken from the Moshi instance at construction. toJson writes the three
 * keys back in a fixed order, reusing the same adapters and options on every call.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PermanentSubscribeTemplateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PermanentSubscribeTemplate>() {
    /**
     * selectName returns a name's position in this list, so the order must match the 0, 1 and 2
     * branches in fromJson; for example, the key success yields 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "cnMessage",
        "success")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "code")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "success")

    /**
     * 48 is the exact length of the result: a 21-character prefix, the 26-character type name and
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("PermanentSubscribeTemplate").append(')') }

    override fun fromJson(reader: JsonReader): PermanentSubscribeTemplate {
        var code: String? = null
        var cnMessage: String? = null
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                    // An explicit JSON null for a field fails at once, while a key that never
                    // appears is only caught after the loop; a repeated key overwrites the earlier
                    // value.
                    0 -> code = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("code", "code", reader)
                    1 -> cnMessage = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("cnMessage", "cnMessage", reader)
                    2 -> success = this.booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("success", "success", reader)
                    -1 -> {
                            // Unknown name, skip it.
                            reader.skipName()
                            reader.skipValue() } } }
        reader.endObject()
        // The fields are checked only after endObject, so an object holding just code and success
        // throws a missing-property error that names cnMessage.
        return PermanentSubscribeTemplate(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            cnMessage = cnMessage ?: throw Util.missingProperty("cnMessage", "cnMessage", reader),
            success = success ?: throw Util.missingProperty("success", "success", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PermanentSubscribeTemplate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        this.stringAdapter.toJson(writer, value_.code)
        writer.name("cnMessage")
        this.stringAdapter.toJson(writer, value_.cnMessage)
        writer.name("success")
        this.booleanAdapter.toJson(writer, value_.success)
        writer.endObject()
    }
}
