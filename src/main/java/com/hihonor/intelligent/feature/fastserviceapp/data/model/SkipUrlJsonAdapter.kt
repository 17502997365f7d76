/*
 * Reads and writes SkipUrl as a JSON object with one key per property. fromJson matches each key
 * against a fixed options table, fills local variables by index and builds the SkipUrl only after
 * the object ends, while toJson emits the same eight keys in the same order. Both directions share
 * one string adapter and one Parameters adapter, looked up from the given Moshi once at
 * construction.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

class SkipUrlJsonAdapter(moshi: Moshi) : JsonAdapter<SkipUrl>() {
    /**
     * Position in this list is the index selectName returns, so 0 is actionType and 7 is pkgName;
     * reordering the names means renumbering the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("actionType", "appName",
        "deepLink", "minAndroidApiLevel", "minPlatformVersion", "minVersionCode", "parameters",
        "pkgName")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "actionType")

    private val nullableParametersAdapter: JsonAdapter<Parameters> =
        moshi.adapter(Parameters::class.java, emptySet(), "parameters")

    /**
     * The capacity 29 is the exact length of the result: GeneratedJsonAdapter( is 21 characters,
     * SkipUrl 7 and the closing parenthesis 1.
     */
    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("SkipUrl").append(')') }

    /**
     * Every local starts as null and nothing is checked after the loop, so a key that is missing,
     * null or unknown leaves its property null, and a repeated key keeps the last value read.
     */
    override fun fromJson(reader: JsonReader): SkipUrl {
        var actionType: String? = null
        var appName: String? = null
        var deepLink: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var minVersionCode: String? = null
        var parameters: Parameters? = null
        var pkgName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> actionType = nullableStringAdapter.fromJson(reader)
                1 -> appName = nullableStringAdapter.fromJson(reader)
                2 -> deepLink = nullableStringAdapter.fromJson(reader)
                3 -> minAndroidApiLevel = nullableStringAdapter.fromJson(reader)
                4 -> minPlatformVersion = nullableStringAdapter.fromJson(reader)
                5 -> minVersionCode = nullableStringAdapter.fromJson(reader)
                6 -> parameters = nullableParametersAdapter.fromJson(reader)
                7 -> pkgName = nullableStringAdapter.fromJson(reader)
                -1 -> { // Unknown name, skip it.
                    // The name is discarded first and then its value, whatever its shape, so the
                    // next hasNext call lands on the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SkipUrl(
            actionType = actionType,
            appName = appName,
            deepLink = deepLink,
            minAndroidApiLevel = minAndroidApiLevel,
            minPlatformVersion = minPlatformVersion,
            minVersionCode = minVersionCode,
            parameters = parameters,
            pkgName = pkgName
        )
    }

    override fun toJson(writer: JsonWriter, url: SkipUrl?) {
        // A null SkipUrl throws NullPointerException with this message instead of writing
        // anything.
        val nonNullValue = Objects.requireNonNull<SkipUrl>(url,
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("actionType")
        nullableStringAdapter.toJson(writer, nonNullValue.actionType)
        writer.name("appName")
        nullableStringAdapter.toJson(writer, nonNullValue.appName)
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, nonNullValue.deepLink)
        writer.name("minAndroidApiLevel")
        nullableStringAdapter.toJson(writer, nonNullValue.minAndroidApiLevel)
        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, nonNullValue.minPlatformVersion)
        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, nonNullValue.minVersionCode)
        writer.name("parameters")
        nullableParametersAdapter.toJson(writer, nonNullValue.parameters)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, nonNullValue.pkgName)
        writer.endObject()
    }
}
