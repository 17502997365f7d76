/*
 * Converts FastAppActionJson to and from JSON for Moshi without reflection. fromJson walks one
 * JSON object key by key, matches each key by index against the options table, and routes it to a
 * shared String adapter or to the nested ParametersJson adapter. toJson writes the same eight keys
 * in a fixed order. Adding a property needs matching edits to options, to the when branches, to
 * the constructor call and to toJson.
 */
package com.hihonor.intelligent.contract.fastserviceapp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FastAppActionJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FastAppActionJson>() {
    /**
     * The position of each name here is the index that selectName returns, so this order must
     * match the when branches in fromJson (0 = actionType through 7 = parameters).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("actionType",
        "deepLink",
        "appName",
        "pkgName",
        "minVersionCode",
        "minAndroidApiLevel",
        "minPlatformVersion",
        "parameters")

    /**
     * A single String adapter serves all seven string keys, and "actionType" is only the field
     * name Moshi uses when it builds this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "actionType")

    /**
     * Delegates the nested object to whichever ParametersJson adapter the Moshi instance resolves.
     */
    private val parametersAdapter: JsonAdapter<ParametersJson> =
        moshi.adapter(ParametersJson::class.java, emptySet(), "parameters")

    /**
     * Capacity 39 is the exact length: 21 for "GeneratedJsonAdapter(", 17 for "FastAppActionJson"
     * and 1 for ")".
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("FastAppActionJson").append(')')
    }

    /**
     * Every field starts as null, so a missing key yields null in the result. If a key repeats,
     * the later value overwrites the earlier one. No key is required.
     */
    override fun fromJson(reader: JsonReader): FastAppActionJson {
        var actionType: String? = null
        var deepLink: String? = null
        var appName: String? = null
        var pkgName: String? = null
        var minVersionCode: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var parameters: ParametersJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a matching name in options, or -1 when the key is
            // not listed, for example "extra" gives -1.
            when (reader.selectName(options)) {
                0 -> actionType = stringAdapter.fromJson(reader)

                1 -> deepLink = stringAdapter.fromJson(reader)

                2 -> appName = stringAdapter.fromJson(reader)

                3 -> pkgName = stringAdapter.fromJson(reader)

                4 -> minVersionCode = stringAdapter.fromJson(reader)

                5 -> minAndroidApiLevel = stringAdapter.fromJson(reader)

                6 -> minPlatformVersion = stringAdapter.fromJson(reader)

                7 -> parameters = parametersAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value, including any nested object or array,
                    // must be consumed so the reader stays positioned on the next key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader just after this object for any enclosing
        // adapter.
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

    /**
     * Writes all eight names on every call, in the same order as options. A null object is refused
     * rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: FastAppActionJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                " values.")
        }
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
        parametersAdapter.toJson(writer, value.parameters)
        writer.endObject()
    }
}
