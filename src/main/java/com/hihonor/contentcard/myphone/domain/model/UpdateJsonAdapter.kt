/*
 * Reads and writes an Update as a flat JSON object of four string fields. Each key is matched by
 * its position in options, and its value goes through a single string adapter.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpdateJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Update>() {
    private val options: JsonReader.Options = JsonReader.Options.of("appName", "appSize", "iconUrl", "pkgName")

    /**
     * One adapter instance serves all four fields because each of them is a nullable String.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "appName",
        )

    override fun toString(): String =
        buildString(28) { append("GeneratedJsonAdapter(").append("Update").append(')') }

    override fun fromJson(reader: JsonReader): Update {
        var appName: String? = null
        var appSize: String? = null
        var iconUrl: String? = null
        var pkgName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branches 0 to 3 follow the key order in options. An unknown key gives -1 and is
            // skipped with its value, and a missing key leaves its field null.
            when (reader.selectName(options)) {
                0 -> appName = stringAdapter.fromJson(reader)
                1 -> appSize = stringAdapter.fromJson(reader)
                2 -> iconUrl = stringAdapter.fromJson(reader)
                3 -> pkgName = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Update(
            appName = appName,
            appSize = appSize,
            iconUrl = iconUrl,
            pkgName = pkgName,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Update?,
    ) {
        // A null Update is rejected rather than written as JSON null. To get null output, a caller
        // wraps this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are always written in this fixed order, whatever order they were read in.
        writer.name("appName")
        stringAdapter.toJson(writer, value.appName)
        writer.name("appSize")
        stringAdapter.toJson(writer, value.appSize)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value.iconUrl)
        writer.name("pkgName")
        stringAdapter.toJson(writer, value.pkgName)
        writer.endObject()
    }
}
