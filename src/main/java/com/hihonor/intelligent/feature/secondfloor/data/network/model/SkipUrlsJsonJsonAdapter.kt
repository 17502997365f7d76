/*
 * Converts one jump-link JSON object to and from SkipUrlsJson with Moshi, reading its eight known
 * keys in any order and writing them back in one fixed order. fromJson gathers each recognised
 * value into a local, ignores keys it does not know, and builds the object only after the reader
 * has closed it. toJson writes the seven string fields through one shared adapter and hands the
 * nested "parameters" object to its own adapter. The names list and the numbered branches in
 * fromJson must stay in step.
 */
package com.hihonor.intelligent.feature.secondfloor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SkipUrlsJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SkipUrlsJson>() {
    /**
     * Each name's position in this list is the number fromJson matches on, so reordering or
     * inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "deepLink", "actionType", "appName", "pkgName", "minVersionCode", "minAndroidApiLevel",
        "minPlatformVersion", "parameters"
    )
    /**
     * One adapter reads and writes all seven string keys.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "deepLink")
    private val parametersAdapter: JsonAdapter<ParametersJson?> = moshi.adapter<ParametersJson?>(
        ParametersJson::class.java, emptySet(), "parameters"
    )

    override fun toString(): String {
        val result: String = StringBuilder(34).append("GeneratedJsonAdapter(").append("SkipUrlsJson").append(')').toString()
        return result
    }

    override fun fromJson(reader: JsonReader): SkipUrlsJson? {
        reader.beginObject()
        var deepLink: String? = null
        var actionType: String? = null
        var appName: String? = null
        var pkgName: String? = null
        var minVersionCode: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var parameters: ParametersJson? = null
        while (reader.hasNext()) {
            // selectName returns -1 for a key missing from options; that key and its whole value,
            // nested or not, are skipped so the reader stays positioned on the next name.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that appears twice keeps its last value, and a key that never appears
                // leaves its local at null.
                0 -> deepLink = this.stringAdapter.fromJson(reader)
                1 -> actionType = this.stringAdapter.fromJson(reader)
                2 -> appName = this.stringAdapter.fromJson(reader)
                3 -> pkgName = this.stringAdapter.fromJson(reader)
                4 -> minVersionCode = this.stringAdapter.fromJson(reader)
                5 -> minAndroidApiLevel = this.stringAdapter.fromJson(reader)
                6 -> minPlatformVersion = this.stringAdapter.fromJson(reader)
                7 -> parameters = this.parametersAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return SkipUrlsJson(
            deepLink,
            actionType,
            appName,
            pkgName,
            minVersionCode,
            minAndroidApiLevel,
            minPlatformVersion,
            parameters
        )
    }

    override fun toJson(writer: JsonWriter, value_: SkipUrlsJson?) {
        // This adapter rejects null itself, so a caller that must write null has to wrap it with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the same order as the options list; with the writer's default
        // settings a null value drops its key too.
        writer.name("deepLink")
        this.stringAdapter.toJson(writer, value_.deepLink)
        writer.name("actionType")
        this.stringAdapter.toJson(writer, value_.actionType)
        writer.name("appName")
        this.stringAdapter.toJson(writer, value_.appName)
        writer.name("pkgName")
        this.stringAdapter.toJson(writer, value_.pkgName)
        writer.name("minVersionCode")
        this.stringAdapter.toJson(writer, value_.minVersionCode)
        writer.name("minAndroidApiLevel")
        this.stringAdapter.toJson(writer, value_.minAndroidApiLevel)
        writer.name("minPlatformVersion")
        this.stringAdapter.toJson(writer, value_.minPlatformVersion)
        writer.name("parameters")
        this.parametersAdapter.toJson(writer, value_.parameters)
        writer.endObject()
    }
}
