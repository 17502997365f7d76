/*
 * Converts between JSON objects and PushLinkListPkgParamJson with Moshi, reading and writing the
 * appName and pkgName keys through one nullable String adapter. Keys other than these two are
 * skipped on read, and toJson writes both keys in the same order.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * class PushLinkListPkgParamJsonJsonAdapter : JsonAdapter<PushLinkListPkgParamJson>()
 */
class PushLinkListPkgParamJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PushLinkListPkgParamJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "appName",
        "pkgName",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "appName",
    )

    override fun toString(): String {
        // 46 is 21 characters of "GeneratedJsonAdapter(" plus 24 of "PushLinkListPkgParamJson"
        // plus 1 for the closing parenthesis.
        val stringBuilder = StringBuilder(46)
        stringBuilder.append("GeneratedJsonAdapter(").append("PushLinkListPkgParamJson").append(')')
        return stringBuilder.toString()
    }

    override fun fromJson(reader: JsonReader): PushLinkListPkgParamJson {
        reader.beginObject()
        var appName: String? = null
        var pkgName: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> appName = nullableStringAdapter.fromJson(reader)

                1 -> pkgName = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The class declares no defaults, so a missing key is passed explicitly as null; a key
        // given twice keeps the later value.
        return PushLinkListPkgParamJson(
            appName = appName,
            pkgName = pkgName,
        )
    }

    override fun toJson(writer: JsonWriter, json: PushLinkListPkgParamJson?) {
        // Only a null object is rejected; a null appName or pkgName is handed on to the string
        // adapter.
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, json.appName)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, json.pkgName)
        writer.endObject()
    }
}
