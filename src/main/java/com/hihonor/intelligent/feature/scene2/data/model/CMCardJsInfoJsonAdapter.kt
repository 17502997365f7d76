/*
 * Reads and writes CMCardJsInfo objects with Moshi. fromJson matches keys against a five-name
 * table, fills locals through one shared String adapter and builds the object directly; toJson
 * writes the five keys back in the same order. Unlike the CMCardInfo adapter, it keeps no presence
 * mask: every CMCardJsInfo property defaults to null, so passing null for an absent key gives the
 * same result as the default.
 */
package com.hihonor.intelligent.feature.scene2.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

class CMCardJsInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CMCardJsInfo>() {
    /**
     * Positions here must match the when branches in fromJson, so appending a key needs a matching
     * branch with the next index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "showPackageName", "showUrl", "rpkDownloadUrl", "versionCode", "minPlatformVersion"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "showPackageName"
    )

    override fun fromJson(reader: JsonReader): CMCardJsInfo {
        reader.beginObject()
        var showPackageName: String? = null
        var showUrl: String? = null
        var rpkDownloadUrl: String? = null
        var versionCode: String? = null
        var minPlatformVersion: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> showPackageName = stringAdapter.fromJson(reader)
                1 -> showUrl = stringAdapter.fromJson(reader)
                2 -> rpkDownloadUrl = stringAdapter.fromJson(reader)
                3 -> versionCode = stringAdapter.fromJson(reader)
                4 -> minPlatformVersion = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped whole, name and value, so extra fields in the input
                    // do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CMCardJsInfo(
            showPackageName = showPackageName,
            showUrl = showUrl,
            rpkDownloadUrl = rpkDownloadUrl,
            versionCode = versionCode,
            minPlatformVersion = minPlatformVersion
        )
    }

    override fun toJson(writer: JsonWriter, value: CMCardJsInfo?) {
        // Rejects a null value with a NullPointerException; callers holding a nullable value need
        // the nullSafe wrapper named in the message.
        Objects.requireNonNull<CMCardJsInfo?>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("showPackageName")
        stringAdapter.toJson(writer, value!!.showPackageName)
        writer.name("showUrl")
        stringAdapter.toJson(writer, value.showUrl)
        writer.name("rpkDownloadUrl")
        stringAdapter.toJson(writer, value.rpkDownloadUrl)
        writer.name("versionCode")
        stringAdapter.toJson(writer, value.versionCode)
        writer.name("minPlatformVersion")
        stringAdapter.toJson(writer, value.minPlatformVersion)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(34).apply {
            append("GeneratedJsonAdapter(")
            append("CMCardJsInfo")
            append(')')
        }.toString()
    }
}
