/*
 * Converts RapidFastAppActionJson to and from JSON for Moshi. fromJson reads the object key by
 * key, matching names against a fixed option table, and builds the data class after the object
 * closes. toJson writes all eight keys in the same fixed order, handing null fields to the string
 * and parameters adapters unchanged. Both field adapters come from the Moshi instance given at
 * construction.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

// 自动生成的适配器，用于 Moshi
internal class RapidFastAppActionJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<RapidFastAppActionJson>() {

    /**
     * Option indexes 0 to 7 follow this order, and the when branches in fromJson depend on it.
     * selectName returns -1 for any key not listed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "actionType", "deepLink", "appName", "pkgName", "minVersionCode", "minAndroidApiLevel",
        "minPlatformVersion", "parameters"
    )

    /**
     * One adapter is reused for all seven string fields, both when reading and when writing.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "actionType"
    )

    private val parametersJsonAdapter: JsonAdapter<ParametersJson?> = moshi.adapter(
        ParametersJson::class.java, emptySet(), "parameters"
    )

    override fun fromJson(reader: JsonReader): RapidFastAppActionJson {
        reader.beginObject()

        var actionType: String? = null
        var deepLink: String? = null
        var appName: String? = null
        var pkgName: String? = null
        var minVersionCode: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var parameters: ParametersJson? = null

        // A key that appears twice overwrites the earlier value, since each branch simply assigns.
        // Keys that never appear leave their local null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> actionType = stringAdapter.fromJson(reader)
                1 -> deepLink = stringAdapter.fromJson(reader)
                2 -> appName = stringAdapter.fromJson(reader)
                3 -> pkgName = stringAdapter.fromJson(reader)
                4 -> minVersionCode = stringAdapter.fromJson(reader)
                5 -> minAndroidApiLevel = stringAdapter.fromJson(reader)
                6 -> minPlatformVersion = stringAdapter.fromJson(reader)
                7 -> parameters = parametersJsonAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is dropped together with its whole value, nested objects
                    // included, so the reader is positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // The JSON key deepLink lands in the property deeplink, the only field whose spelling
        // differs from its key.
        return RapidFastAppActionJson(
            actionType = actionType,
            deeplink = deepLink,
            appName = appName,
            pkgName = pkgName,
            minVersionCode = minVersionCode,
            minAndroidApiLevel = minAndroidApiLevel,
            minPlatformVersion = minPlatformVersion,
            parameters = parameters
        )
    }

    override fun toJson(writer: JsonWriter, value: RapidFastAppActionJson?) {
        // value!! on the next line cannot throw, because a null value is already rejected here
        // before anything is written.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        val nonNullValue = value!!

        writer.beginObject()
        writer.name("actionType")
        stringAdapter.toJson(writer, nonNullValue.actionType)
        writer.name("deepLink")
        stringAdapter.toJson(writer, nonNullValue.deeplink)
        writer.name("appName")
        stringAdapter.toJson(writer, nonNullValue.appName)
        writer.name("pkgName")
        stringAdapter.toJson(writer, nonNullValue.pkgName)
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, nonNullValue.minVersionCode)
        writer.name("minAndroidApiLevel")
        stringAdapter.toJson(writer, nonNullValue.minAndroidApiLevel)
        writer.name("minPlatformVersion")
        stringAdapter.toJson(writer, nonNullValue.minPlatformVersion)
        writer.name("parameters")
        parametersJsonAdapter.toJson(writer, nonNullValue.parameters)
        writer.endObject()
    }

    override fun toString(): String {
        // 44 is the exact length of the result: 21 characters of prefix, 22 of class name and the
        // closing parenthesis.
        val sb = StringBuilder(44)
        sb.append("GeneratedJsonAdapter(").append("RapidFastAppActionJson").append(')')
        return sb.toString()
    }
}
