/*
 * Moshi adapter mapping BannerLinkJson to and from a flat JSON object of eight string-or-null
 * keys. All eight keys share one nullable String adapter fetched from Moshi at construction.
 * fromJson reads keys in any order into locals, marking each with a set flag, then builds
 * BannerLinkJson() and assigns only the flagged fields. Keys outside the eight are skipped
 * together with their values, nested or not. toJson writes every key, so a round trip turns absent
 * keys into explicit nulls.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BannerLinkJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BannerLinkJson>() {
    /**
     * Options.of pre-encodes the eight names. selectName returns the index of a matched name, so
     * the order here fixes the numbers used by the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appName", "link", "linkType",
        "minAndroidApiLevel", "minPlatformVersion", "minVersionCode", "parameters", "pkgName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "appName")

    public override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("BannerLinkJson").append(')') }

    public override fun fromJson(reader: JsonReader): BannerLinkJson {
        var appName: String? = null
        var link: String? = null
        var linkType: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var minVersionCode: String? = null
        var parameters: String? = null
        var pkgName: String? = null
        // The flags tell an absent key apart from one present with JSON null, since both leave the
        // value variable null.
        var appName_set: Boolean = false
        var link_set: Boolean = false
        var linkType_set: Boolean = false
        var minAndroidApiLevel_set: Boolean = false
        var minPlatformVersion_set: Boolean = false
        var minVersionCode_set: Boolean = false
        var parameters_set: Boolean = false
        var pkgName_set: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: for {"link":"a","x":{"y":1},"pkgName":"p"}, selectName returns 1, then -1,
            // after which the name and the whole nested object are skipped, then 7.
            when (reader.selectName(options)) {
                0 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    appName_set = true
                }
                1 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    link_set = true
                }
                2 -> {
                    linkType = nullableStringAdapter.fromJson(reader)
                    linkType_set = true
                }
                3 -> {
                    minAndroidApiLevel = nullableStringAdapter.fromJson(reader)
                    minAndroidApiLevel_set = true
                }
                4 -> {
                    minPlatformVersion = nullableStringAdapter.fromJson(reader)
                    minPlatformVersion_set = true
                }
                5 -> {
                    minVersionCode = nullableStringAdapter.fromJson(reader)
                    minVersionCode_set = true
                }
                6 -> {
                    parameters = nullableStringAdapter.fromJson(reader)
                    parameters_set = true
                }
                7 -> {
                    pkgName = nullableStringAdapter.fromJson(reader)
                    pkgName_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the value after the skipped name, including any nested
                    // object or array, so the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        // endObject expects the closing brace next, which holds once hasNext has returned false.
        reader.endObject()
        // BannerLinkJson() starts every field at null, so an unflagged field ends up null exactly
        // as a flagged field read as JSON null does.
        val result = BannerLinkJson()
        if (appName_set) {
            result.appName = appName
        }
        if (link_set) {
            result.link = link
        }
        if (linkType_set) {
            result.linkType = linkType
        }
        if (minAndroidApiLevel_set) {
            result.minAndroidApiLevel = minAndroidApiLevel
        }
        if (minPlatformVersion_set) {
            result.minPlatformVersion = minPlatformVersion
        }
        if (minVersionCode_set) {
            result.minVersionCode = minVersionCode
        }
        if (parameters_set) {
            result.parameters = parameters
        }
        if (pkgName_set) {
            result.pkgName = pkgName
        }
        return result
    }

    public override fun toJson(writer: JsonWriter, json: BannerLinkJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as in options, with nulls written as JSON null.
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, json.appName)
        writer.name("link")
        nullableStringAdapter.toJson(writer, json.link)
        writer.name("linkType")
        nullableStringAdapter.toJson(writer, json.linkType)
        writer.name("minAndroidApiLevel")
        nullableStringAdapter.toJson(writer, json.minAndroidApiLevel)
        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, json.minPlatformVersion)
        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, json.minVersionCode)
        writer.name("parameters")
        nullableStringAdapter.toJson(writer, json.parameters)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, json.pkgName)
        writer.endObject()
    }
}
