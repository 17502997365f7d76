/*
 * Turns a JSON object into JsParam and back, using one shared Moshi String adapter for all four
 * fields. fromJson takes keys in any order, skips unknown keys along with their values and leaves
 * any missing field null. An empty object therefore gives a JsParam with all four fields null.
 * toJson writes all four keys in declaration order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * The provided adapter for handling the parsing of the JsParam class.
 */
class JsParamJsonAdapter(moshi: Moshi) : JsonAdapter<JsParam>() {
    /**
     * This order sets the indices 0 to 3 matched in fromJson, so changing one means changing the
     * other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("minPlatformVersion", "showPackageName", "showUrl", "versionCode")
    
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "minPlatformVersion")
    
    /**
     * 29 characters: 21 for the prefix, 7 for "JsParam" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("JsParam").append(')')
    }
    
    override fun fromJson(reader: JsonReader): JsParam {
        reader.beginObject()
        var minPlatformVersion: String? = null
        var showPackageName: String? = null
        var showUrl: String? = null
        var versionCode: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A duplicate key overwrites the earlier value, so the last occurrence wins.
                0 -> minPlatformVersion = stringAdapter.fromJson(reader)
                1 -> showPackageName = stringAdapter.fromJson(reader)
                2 -> showUrl = stringAdapter.fromJson(reader)
                3 -> versionCode = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return JsParam(minPlatformVersion = minPlatformVersion, showPackageName = showPackageName, showUrl = showUrl, versionCode = versionCode)
    }
    
    override fun toJson(writer: JsonWriter, value: JsParam?) {
        // Null is refused; a caller that may pass null wraps this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minPlatformVersion")
        stringAdapter.toJson(writer, value.minPlatformVersion)
        writer.name("showPackageName")
        stringAdapter.toJson(writer, value.showPackageName)
        writer.name("showUrl")
        stringAdapter.toJson(writer, value.showUrl)
        writer.name("versionCode")
        stringAdapter.toJson(writer, value.versionCode)
        writer.endObject()
    }
}
