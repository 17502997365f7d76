/*
 * Maps a JSON object to and from AppPkgParam with two nullable string fields. fromJson matches
 * each key to index 0 or 1 of options and leaves missing ones null. toJson always writes both
 * names in the same order.
 */
package com.hihonor.servicecore.click.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AppPkgParamJsonAdapter(moshi: Moshi) : JsonAdapter<AppPkgParam>() {

    private val options = JsonReader.Options.of(
        "appName",
        "pkgName"
    )

    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "appName"
    )

    override fun toString(): String {
        // The capacity of 33 matches the text: 21 characters of "GeneratedJsonAdapter(", 11 of
        // "AppPkgParam" and one ")".
        return StringBuilder(33).append("GeneratedJsonAdapter(").append("AppPkgParam").append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): AppPkgParam {
        reader.beginObject()
        var appName: String? = null
        var pkgName: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unknown key, so its name and value are both
                    // skipped, which lets extra fields pass without error.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> appName = nullableStringAdapter.fromJson(reader)

                1 -> pkgName = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return AppPkgParam(
            appName = appName,
            pkgName = pkgName
        )
    }

    override fun toJson(writer: JsonWriter, value: AppPkgParam?) {
        // Writing a null value throws IllegalArgumentException instead of emitting JSON null.
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value.appName)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, value.pkgName)
        writer.endObject()
    }
}
