/*
 * Converts QuickAppParam to and from a flat JSON object of five string fields: appName, deepLink,
 * minPlatformVersion, minVersionCode and pkgName. fromJson requires the next token to be an
 * object, collects matched values into locals while skipping unknown keys, and constructs the bean
 * once the object ends. Keys absent from the input stay null. toJson writes all five names in
 * declaration order, each through the single shared nullable String adapter. Version fields stay
 * strings here, so any numeric comparison is left to the caller.
 */
package com.hihonor.servicecore.click.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class QuickAppParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QuickAppParam>() {
    /**
     * Each name's position, 0 to 4, is the branch number used in fromJson, so reordering or
     * inserting a key means renumbering those cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appName",
            "deepLink", "minPlatformVersion", "minVersionCode", "pkgName")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "appName")

    /**
     * 35 = 21 for the prefix + 13 for QuickAppParam + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("QuickAppParam").append(')')
    }

    override fun fromJson(reader: JsonReader): QuickAppParam {
        var appName: String? = null
        var deepLink: String? = null
        var minPlatformVersion: String? = null
        var minVersionCode: String? = null
        var pkgName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> appName = nullableStringAdapter.fromJson(reader)
                1 -> deepLink = nullableStringAdapter.fromJson(reader)
                2 -> minPlatformVersion = nullableStringAdapter.fromJson(reader)
                3 -> minVersionCode = nullableStringAdapter.fromJson(reader)
                4 -> pkgName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return QuickAppParam(
            appName = appName,
            deepLink = deepLink,
            minPlatformVersion = minPlatformVersion,
            minVersionCode = minVersionCode,
            pkgName = pkgName
        )
    }

    override fun toJson(writer: JsonWriter, value: QuickAppParam?) {
        // A null bean throws instead of producing JSON null; the message points callers to
        // nullSafe() for that.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value.appName)
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, value.deepLink)
        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, value.minPlatformVersion)
        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, value.minVersionCode)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, value.pkgName)
        writer.endObject()
    }
}
