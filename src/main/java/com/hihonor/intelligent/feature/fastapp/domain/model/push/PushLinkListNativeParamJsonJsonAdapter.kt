/*
 * Converts between JSON objects and PushLinkListNativeParamJson with Moshi, routing all five
 * string properties through one shared nullable String adapter. fromJson collects recognized keys
 * into locals that start as null, skips other keys, and then calls the constructor with every
 * argument. toJson writes the five keys in the same order that options lists them.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * class PushLinkListNativeParamJsonJsonAdapter : JsonAdapter<PushLinkListNativeParamJson>()
 */
class PushLinkListNativeParamJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PushLinkListNativeParamJson>() {

    /**
     * selectName returns 0 to 4 for appName, minAndroidApiLevel, minVersionCode, deepLink and
     * pkgName, which the when branches below rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "appName",
        "minAndroidApiLevel",
        "minVersionCode",
        "deepLink",
        "pkgName",
    )

    /**
     * One adapter serves all five properties because each is a nullable String.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "appName",
    )

    override fun toString(): String {
        // 49 is 21 characters of "GeneratedJsonAdapter(" plus 27 of "PushLinkListNativeParamJson"
        // plus the closing parenthesis.
        val stringBuilder = StringBuilder(49)
        stringBuilder.append("GeneratedJsonAdapter(").append("PushLinkListNativeParamJson").append(')')
        return stringBuilder.toString()
    }

    override fun fromJson(reader: JsonReader): PushLinkListNativeParamJson {
        reader.beginObject()
        var appName: String? = null
        var minAndroidApiLevel: String? = null
        var minVersionCode: String? = null
        var deepLink: String? = null
        var pkgName: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognized keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> appName = nullableStringAdapter.fromJson(reader)

                1 -> minAndroidApiLevel = nullableStringAdapter.fromJson(reader)

                2 -> minVersionCode = nullableStringAdapter.fromJson(reader)

                3 -> deepLink = nullableStringAdapter.fromJson(reader)

                4 -> pkgName = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No presence mask is needed here: a missing key leaves its local at null, which equals
        // the constructor default, so passing every argument gives the same object as omitting it.
        return PushLinkListNativeParamJson(
            appName = appName,
            minAndroidApiLevel = minAndroidApiLevel,
            minVersionCode = minVersionCode,
            deepLink = deepLink,
            pkgName = pkgName,
        )
    }

    override fun toJson(writer: JsonWriter, json: PushLinkListNativeParamJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, json.appName)
        writer.name("minAndroidApiLevel")
        nullableStringAdapter.toJson(writer, json.minAndroidApiLevel)
        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, json.minVersionCode)
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, json.deepLink)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, json.pkgName)
        writer.endObject()
    }
}
