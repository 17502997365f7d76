/*
 * Converts SkipUrlsJson to and from JSON with Moshi's streaming reader and writer. fromJson
 * matches each key against a fixed name table, decodes the seven text fields through one shared
 * String adapter and actionType through an Int adapter, and keeps each value in a local nullable
 * until the object closes. Only then is SkipUrlsJson built, so an absent key fails after the whole
 * object is read, while an explicit JSON null fails as soon as it is read. toJson writes all eight
 * keys in the same order as the name table.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * 文件说明：SkipUrlsJson 的 Moshi 适配器。
 * 所有字段均为必填且不可为 null，缺失或为 null 时抛出 JsonDataException。
 */
class SkipUrlsJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SkipUrlsJson>() {
    /**
     * The position of each name here is the branch number in fromJson's when, so reordering these
     * names without reordering the branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "deepLink", "actionType", "appName", "pkgName",
        "minVersionCode", "minAndroidApiLevel", "minPlatformVersion", "parameters"
    )
    /**
     * The "deepLink" argument only names the property in error reports; this one adapter reads and
     * writes all seven String fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deepLink")
    /**
     * In Kotlin, Int::class.java is the primitive int type.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "actionType")

    override fun toString(): String = "GeneratedJsonAdapter(SkipUrlsJson)"

    override fun fromJson(reader: JsonReader): SkipUrlsJson {
        var deepLink: String? = null
        var actionType: Int? = null
        var appName: String? = null
        var pkgName: String? = null
        var minVersionCode: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var parameters: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matched name, or -1 for any other key; a key
            // that appears twice overwrites its earlier value.
            when (reader.selectName(options)) {
                0 -> deepLink = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deepLink", "deepLink", reader)
                1 -> actionType = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("actionType", "actionType", reader)
                2 -> appName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("appName", "appName", reader)
                3 -> pkgName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pkgName", "pkgName", reader)
                4 -> minVersionCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("minVersionCode", "minVersionCode", reader)
                5 -> minAndroidApiLevel = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("minAndroidApiLevel", "minAndroidApiLevel", reader)
                6 -> minPlatformVersion = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("minPlatformVersion", "minPlatformVersion", reader)
                7 -> parameters = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("parameters", "parameters", reader)
                -1 -> {
                    // An unknown key must have both its name and its value consumed before the
                    // loop can move on; for example, "extra":{"a":1} is skipped whole without
                    // error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: an object with every key except parameters reaches here with parameters still
        // null, and missingProperty throws a JsonDataException that names it.
        return SkipUrlsJson(
            deepLink = deepLink ?: throw Util.missingProperty("deepLink", "deepLink", reader),
            actionType = actionType ?: throw Util.missingProperty("actionType", "actionType", reader),
            appName = appName ?: throw Util.missingProperty("appName", "appName", reader),
            pkgName = pkgName ?: throw Util.missingProperty("pkgName", "pkgName", reader),
            minVersionCode = minVersionCode ?: throw Util.missingProperty("minVersionCode", "minVersionCode", reader),
            minAndroidApiLevel = minAndroidApiLevel
                ?: throw Util.missingProperty("minAndroidApiLevel", "minAndroidApiLevel", reader),
            minPlatformVersion = minPlatformVersion
                ?: throw Util.missingProperty("minPlatformVersion", "minPlatformVersion", reader),
            parameters = parameters ?: throw Util.missingProperty("parameters", "parameters", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SkipUrlsJson?) {
        // A null value cannot be written as an object here; callers who need to write nulls wrap
        // the adapter with nullSafe().
        val v = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("deepLink"); stringAdapter.toJson(writer, v.deepLink)
        writer.name("actionType"); intAdapter.toJson(writer, v.actionType)
        writer.name("appName"); stringAdapter.toJson(writer, v.appName)
        writer.name("pkgName"); stringAdapter.toJson(writer, v.pkgName)
        writer.name("minVersionCode"); stringAdapter.toJson(writer, v.minVersionCode)
        writer.name("minAndroidApiLevel"); stringAdapter.toJson(writer, v.minAndroidApiLevel)
        writer.name("minPlatformVersion"); stringAdapter.toJson(writer, v.minPlatformVersion)
        writer.name("parameters"); stringAdapter.toJson(writer, v.parameters)
        writer.endObject()
    }
}
