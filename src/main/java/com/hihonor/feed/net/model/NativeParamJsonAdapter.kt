/*
 * Converts NativeParam to and from JSON with Moshi. fromJson reads the six known keys into locals,
 * skips any others and passes the values straight to the constructor. Because every parameter is
 * nullable and none has a default, an absent key simply becomes null, so no bitmask or reflection
 * is needed. toJson writes all six keys in the same order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class NativeParamJsonAdapter(moshi: Moshi) : JsonAdapter<NativeParam>() {

    private val options = JsonReader.Options.of(
        "appName", "deepLink", "minAndroidApiLevel", "minVersionCode", "pkgName", "versionCode"
    )

    /**
     * Shared by the five string fields; the last argument only labels errors.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "appName")
    private val versionCodeListAdapter = moshi.adapter<List<VersionCode>>(
        Types.newParameterizedType(List::class.java, VersionCode::class.java),
        emptySet(),
        "versionCode"
    )

    override fun fromJson(reader: JsonReader): NativeParam {
        reader.beginObject()
        var appName: String? = null
        var deepLink: String? = null
        var minAndroidApiLevel: String? = null
        var minVersionCode: String? = null
        var pkgName: String? = null
        var versionCode: List<VersionCode>? = null

        while (reader.hasNext()) {
            // If a key repeats, the later value replaces the earlier one.
            when (reader.selectName(options)) {
                0 -> appName = stringAdapter.fromJson(reader)
                1 -> deepLink = stringAdapter.fromJson(reader)
                2 -> minAndroidApiLevel = stringAdapter.fromJson(reader)
                3 -> minVersionCode = stringAdapter.fromJson(reader)
                4 -> pkgName = stringAdapter.fromJson(reader)
                5 -> versionCode = versionCodeListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed whole so parsing continues at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NativeParam(appName, deepLink, minAndroidApiLevel, minVersionCode, pkgName, versionCode)
    }

    override fun toJson(writer: JsonWriter, structure: NativeParam?) {
        if (structure == null) {
            // Null values must be handled by wrapping this adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appName")
        stringAdapter.toJson(writer, structure.appName)
        writer.name("deepLink")
        stringAdapter.toJson(writer, structure.deepLink)
        writer.name("minAndroidApiLevel")
        stringAdapter.toJson(writer, structure.minAndroidApiLevel)
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, structure.minVersionCode)
        writer.name("pkgName")
        stringAdapter.toJson(writer, structure.pkgName)
        writer.name("versionCode")
        versionCodeListAdapter.toJson(writer, structure.versionCode)
        writer.endObject()
    }

    /**
     * 33 is the exact length of the resulting text and serves as the builder's starting capacity.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("NativeParam").append(')')
    }
}
