/*
 * Moshi adapter that converts AppSignMessage to and from a JSON object with two string fields.
 * fromJson matches each name against the prebuilt options, skips unknown names and fills local
 * variables. After the object closes, it requires both fields to be present. toJson writes
 * packageName and then signMessage, and it refuses a null value.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class AppSignMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppSignMessage>() {
    /**
     * The order of these names sets the indexes 0 and 1 that the when branches in fromJson rely
     * on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("packageName", "signMessage")

    /**
     * One String adapter serves both fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "packageName")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("AppSignMessage").append(')')
    }

    override fun fromJson(reader: JsonReader): AppSignMessage {
        reader.beginObject()
        var packageName: String? = null
        var signMessage: String? = null
        while (reader.hasNext()) {
            // selectName returns the matching option index, or -1 for a name not in options.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // The unknown name and its value are both consumed so that reading continues
                    // at the next property.
                    reader.skipValue()
                }

                // An explicit JSON null for the field throws here. If the name appears twice, the
                // later value wins.
                0 -> packageName =
                    stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("packageName", "packageName", reader)

                1 -> signMessage =
                    stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("signMessage", "signMessage", reader)
            }
        }
        reader.endObject()
        // A field that never appeared throws missingProperty. For example, {"packageName":"a"}
        // fails on signMessage.
        return AppSignMessage(
            packageName = packageName ?: throw Util.missingProperty("packageName", "packageName", reader),
            signMessage = signMessage ?: throw Util.missingProperty("signMessage", "signMessage", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AppSignMessage?) {
        if (value_ == null) {
            // Null values must go through a nullSafe wrapper, and this adapter itself never writes
            // JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("packageName")
        stringAdapter.toJson(writer, value_.packageName)
        writer.name("signMessage")
        stringAdapter.toJson(writer, value_.signMessage)
        writer.endObject()
    }
}
