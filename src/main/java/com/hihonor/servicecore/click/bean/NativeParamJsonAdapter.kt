/*
 * Converts NativeParam to and from JSON with Moshi, using a single string adapter for all five
 * fields. fromJson matches keys through pre-encoded options, stores each matched value, skips
 * unknown keys with their values, and constructs NativeParam once the object closes; toJson writes
 * the five keys in a fixed order.
 */
package com.hihonor.servicecore.click.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NativeParamJsonAdapter(moshi: Moshi) : JsonAdapter<NativeParam>() {
    /**
     * Positions 0 to 4 here drive the when branches in fromJson, so adding or reordering a key
     * means updating both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appName", "deepLink",
            "minAndroidApiLevel", "minVersionCode", "pkgName")
    /**
     * Shared by all five String? fields even though it is requested under the appName field name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "appName")
    override fun toString(): String = "GeneratedJsonAdapter(NativeParam)"
    override fun fromJson(reader: JsonReader): NativeParam {
        var appName: String? = null
        var deepLink: String? = null
        var minAndroidApiLevel: String? = null
        var minVersionCode: String? = null
        var pkgName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: {"pkgName":"x","other":1} sets pkgName to "x", skips other, and leaves the
            // remaining four fields null.
            when (reader.selectName(options)) {
                0 -> appName = nullableStringAdapter.fromJson(reader)
                1 -> deepLink = nullableStringAdapter.fromJson(reader)
                2 -> minAndroidApiLevel = nullableStringAdapter.fromJson(reader)
                3 -> minVersionCode = nullableStringAdapter.fromJson(reader)
                4 -> pkgName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NativeParam(appName = appName, deepLink = deepLink, minAndroidApiLevel =
        minAndroidApiLevel, minVersionCode = minVersionCode, pkgName = pkgName)
    }
    override fun toJson(writer: JsonWriter, param: NativeParam?) {
        // Null input throws; use nullSafe() to write JSON null instead.
        if (param == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, param.appName)
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, param.deepLink)
        writer.name("minAndroidApiLevel")
        nullableStringAdapter.toJson(writer, param.minAndroidApiLevel)
        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, param.minVersionCode)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, param.pkgName)
        writer.endObject()
    }
}
