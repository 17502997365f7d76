/*
 * Converts FastAppActionJson to and from a JSON object with eight keys. One shared String adapter
 * reads and writes seven of them, and a ParametersJson adapter taken from the Moshi instance
 * handles parameters. Reading walks the keys in any order and dispatches on the index selectName
 * returns. A repeated key overwrites the earlier value, and unknown keys are discarded with their
 * values. Absent keys stay null, so no field is required and an empty object yields an instance
 * with every field null. Writing emits all eight keys in the same fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FastAppActionJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FastAppActionJson>() {
    /**
     * The position of each name is the index matched in the when branches of fromJson, so
     * inserting or reordering a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "actionType",
        "deepLink",
        "appName",
        "pkgName",
        "minVersionCode",
        "minAndroidApiLevel",
        "minPlatformVersion",
        "parameters",
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "actionType")

    private val parametersJsonAdapter: JsonAdapter<ParametersJson?> =
        moshi.adapter(ParametersJson::class.java, emptySet(), "parameters")

    override fun fromJson(reader: JsonReader): FastAppActionJson {
        reader.beginObject()
        var actionType: String? = null
        var deepLink: String? = null
        var appName: String? = null
        var pkgName: String? = null
        var minVersionCode: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var parameters: ParametersJson? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> actionType = stringAdapter.fromJson(reader)
                1 -> deepLink = stringAdapter.fromJson(reader)
                2 -> appName = stringAdapter.fromJson(reader)
                3 -> pkgName = stringAdapter.fromJson(reader)
                // Version and level limits stay strings here; this adapter does no numeric
                // parsing.
                4 -> minVersionCode = stringAdapter.fromJson(reader)
                5 -> minAndroidApiLevel = stringAdapter.fromJson(reader)
                6 -> minPlatformVersion = stringAdapter.fromJson(reader)
                7 -> parameters = parametersJsonAdapter.fromJson(reader)
                -1 -> {
                    // skipName drops the unmatched key and skipValue drops its whole value, nested
                    // objects included, so the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FastAppActionJson(
            actionType = actionType,
            deepLink = deepLink,
            appName = appName,
            pkgName = pkgName,
            minVersionCode = minVersionCode,
            minAndroidApiLevel = minAndroidApiLevel,
            minPlatformVersion = minPlatformVersion,
            parameters = parameters,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: FastAppActionJson?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list, one after another.
        writer.beginObject()
        writer.name("actionType")
        stringAdapter.toJson(writer, value.actionType)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value.deepLink)
        writer.name("appName")
        stringAdapter.toJson(writer, value.appName)
        writer.name("pkgName")
        stringAdapter.toJson(writer, value.pkgName)
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, value.minVersionCode)
        writer.name("minAndroidApiLevel")
        stringAdapter.toJson(writer, value.minAndroidApiLevel)
        writer.name("minPlatformVersion")
        stringAdapter.toJson(writer, value.minPlatformVersion)
        writer.name("parameters")
        parametersJsonAdapter.toJson(writer, value.parameters)
        writer.endObject()
    }

    /**
     * Capacity 39 is 21 for the prefix, 17 for FastAppActionJson and 1 for the closing paren.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("FastAppActionJson").append(')')
    }
}
