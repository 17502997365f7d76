/*
 * Reads and writes QuickAppBean as a JSON object of five strings: appName, minPlatformVersion,
 * minVersion, pkgName and url. fromJson reads each known key into a local, raises a matching flag
 * and skips unknown keys. It then sets, on a new QuickAppBean, only the properties whose keys
 * appeared. toJson writes all five names in a fixed order through one string adapter and throws
 * when handed null.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for [QuickAppBean].
 */
internal class QuickAppBeanJsonAdapter(moshi: Moshi): JsonAdapter<QuickAppBean>() {
    /**
     * This order fixes the indices 0 to 4 used in fromJson. Adding a field means adding its name
     * here and a branch with the same index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appName",
            "minPlatformVersion", "minVersion", "pkgName", "url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "appName")

    @Suppress("DEPRECATION")
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("QuickAppBean").append(')') }

    override fun fromJson(reader: JsonReader): QuickAppBean {
        var appName: String? = null
        var minPlatformVersion: String? = null
        var minVersion: String? = null
        var pkgName: String? = null
        var url: String? = null
        // These flags separate a missing key from an explicit null. With {"appName":null}, only
        // appName is assigned, and it becomes null.
        var `set$appName`: Boolean = false
        var `set$minPlatformVersion`: Boolean = false
        var `set$minVersion`: Boolean = false
        var `set$pkgName`: Boolean = false
        var `set$url`: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key overwrites the earlier value, so the last occurrence wins.
                    appName = nullableStringAdapter.fromJson(reader)
                    `set$appName` = true
                }
                1 -> {
                    minPlatformVersion = nullableStringAdapter.fromJson(reader)
                    `set$minPlatformVersion` = true
                }
                2 -> {
                    minVersion = nullableStringAdapter.fromJson(reader)
                    `set$minVersion` = true
                }
                3 -> {
                    pkgName = nullableStringAdapter.fromJson(reader)
                    `set$pkgName` = true
                }
                4 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    `set$url` = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return QuickAppBean().apply {
            if (`set$appName`) {
                this.appName = appName
            }
            if (`set$minPlatformVersion`) {
                this.minPlatformVersion = minPlatformVersion
            }
            if (`set$minVersion`) {
                this.minVersion = minVersion
            }
            if (`set$pkgName`) {
                this.pkgName = pkgName
            }
            if (`set$url`) {
                this.url = url
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: QuickAppBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // A null property is handed to the writer as null, and whether its name then appears
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value_.appName)
        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, value_.minPlatformVersion)
        writer.name("minVersion")
        nullableStringAdapter.toJson(writer, value_.minVersion)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, value_.pkgName)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
