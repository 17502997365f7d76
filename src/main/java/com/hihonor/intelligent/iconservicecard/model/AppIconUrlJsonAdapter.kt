/*
 * Converts AppIconUrl objects to and from a JSON object whose string keys "packageName" and
 * "iconUrl" are both required and must not be null. fromJson reads the keys in any order into
 * local nullables and builds the object only after the closing brace is consumed. toJson writes
 * both keys in a fixed order. One string adapter, taken from the supplied Moshi, serves both
 * fields.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppIconUrlJsonAdapter(moshi: Moshi) : JsonAdapter<AppIconUrl>() {
    /**
     * The key order matters: selectName returns 0 for "packageName" and 1 for "iconUrl", and these
     * indexes match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("packageName", "iconUrl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "packageName")

    override fun fromJson(reader: JsonReader): AppIconUrl {
        var packageName: String? = null
        var iconUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key repeats, the later value overwrites the earlier one; an explicit JSON
                // null throws here instead of storing null.
                0 -> packageName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageName",
                    "packageName", reader)
                1 -> iconUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUrl",
                    "iconUrl", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName drops the key and skipValue drops its whole
                    // value, nested objects included, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are reported here and not inside the loop, because whether a key was present
        // is known only after the whole object is read.
        return AppIconUrl(
                packageName = packageName ?: throw Util.missingProperty("packageName", "packageName", reader),
                iconUrl = iconUrl ?: throw Util.missingProperty("iconUrl", "iconUrl", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AppIconUrl?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("packageName")
        stringAdapter.toJson(writer, value.packageName)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value.iconUrl)
        writer.endObject()
    }

    /**
     * 32 is the exact length: 21 characters of prefix, 10 for "AppIconUrl" and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("AppIconUrl").append(')')
    }
}
