/*
 * Reads and writes NativeParam as a flat JSON object with five string keys, all handled by one
 * shared Moshi String adapter. Options indices 0 to 4 line up with the when branches, and the key
 * pkgName feeds the packageName property in both directions. Missing keys stay null, unknown keys
 * are skipped, and a repeated key keeps its last value.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.business.param

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NativeParamJsonAdapter (moshi: Moshi) : JsonAdapter<NativeParam>() {
    private val options =
        JsonReader.Options.of("minVersionCode", "appName", "pkgName", "minAndroidApiLevel", "deepLink")
    /**
     * Although it is created under the name minVersionCode, this adapter parses all five values.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "minVersionCode")

    override fun fromJson(reader: JsonReader): NativeParam {
        reader.beginObject()
        var minVersionCode: String? = null
        var appName: String? = null
        var pkgName: String? = null
        var minAndroidApiLevel: String? = null
        var deepLink: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> minVersionCode = stringAdapter.fromJson(reader)
                1 -> appName = stringAdapter.fromJson(reader)
                // Key pkgName becomes the third constructor argument, packageName.
                2 -> pkgName = stringAdapter.fromJson(reader)
                3 -> minAndroidApiLevel = stringAdapter.fromJson(reader)
                4 -> deepLink = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments must follow the constructor order: minVersionCode, appName, packageName,
        // minAndroidApiLevel, deepLink.
        return NativeParam(minVersionCode, appName, pkgName, minAndroidApiLevel, deepLink)
    }

    override fun toJson(writer: JsonWriter, value: NativeParam?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, value.minVersionCode)
        writer.name("appName")
        stringAdapter.toJson(writer, value.appName)
        // Written back under pkgName so the output reads back correctly through fromJson.
        writer.name("pkgName")
        stringAdapter.toJson(writer, value.packageName)
        writer.name("minAndroidApiLevel")
        stringAdapter.toJson(writer, value.minAndroidApiLevel)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value.deepLink)
        writer.endObject()
    }

    /**
     * Capacity 33 equals 21 prefix characters, 11 for NativeParam and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("NativeParam").append(')')
    }
}
