/*
 * Moshi adapter mapping AppSignMessage to a JSON object with "packageName" and "signMessage", both
 * required non-null strings. fromJson collects the two values in any order, skips unknown keys,
 * and only builds the object after the closing brace, so a null value or an absent key raises a
 * JsonDataException naming the field. toJson always writes both keys in a fixed order.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppSignMessageJsonAdapter(moshi: Moshi) : JsonAdapter<AppSignMessage>() {
    /**
     * Index 0 is "packageName" and index 1 is "signMessage"; any other key gives -1 and is
     * skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("packageName", "signMessage")

    /**
     * One String adapter is shared by both fields, since they have the same type.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "packageName")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("AppSignMessage").append(')')
    }

    override fun fromJson(reader: JsonReader): AppSignMessage {
        var packageName: String? = null
        var signMessage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null fails here at once, instead of being treated as absent.
                0 -> packageName = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "packageName",
                        "packageName",
                        reader
                    )
                1 -> signMessage = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "signMessage",
                        "signMessage",
                        reader
                    )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key leaves its local null, so construction throws a missing-property error.
        // Input such as {"packageName":"a"} fails on signMessage.
        return AppSignMessage(
            packageName ?: throw Util.missingProperty("packageName", "packageName", reader),
            signMessage ?: throw Util.missingProperty("signMessage", "signMessage", reader)
        )
    }

    /**
     * A null message throws, so callers needing null support must wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, message: AppSignMessage?) {
        if (message == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("packageName")
        this.stringAdapter.toJson(writer, message.packageName)
        writer.name("signMessage")
        this.stringAdapter.toJson(writer, message.signMessage)
        writer.endObject()
    }
}
