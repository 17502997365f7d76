/*
 * Moshi adapter that reads and writes FastAppActionJson as a flat JSON object of seven string
 * fields plus a nested parameters object. fromJson collects each recognised key into a local
 * variable and builds the data class once the object is closed. toJson writes all eight keys in a
 * fixed order. Every field is optional, so a missing key and a JSON null both become null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@OptIn(ExperimentalStdlibApi::class)
class FastAppActionJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FastAppActionJson>() {
    /**
     * Each name's position in this list is its branch number in fromJson's when. Reordering the
     * list without updating the branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("actionType", "deepLink",
        "appName", "pkgName", "minVersionCode", "minAndroidApiLevel", "minPlatformVersion",
        "parameters")

    /**
     * One nullable String adapter serves all seven string fields, even though "actionType" is the
     * field name passed to Moshi.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "actionType")

    private val nullableParametersJsonAdapter: JsonAdapter<ParametersJson?> =
            moshi.adapter(ParametersJson::class.java, emptySet(), "parameters")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("FastAppActionJson").append(')')
    }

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
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last one wins: two appName
                // entries keep the second.
                0 -> actionType = nullableStringAdapter.fromJson(reader)
                1 -> deepLink = nullableStringAdapter.fromJson(reader)
                2 -> appName = nullableStringAdapter.fromJson(reader)
                3 -> pkgName = nullableStringAdapter.fromJson(reader)
                4 -> minVersionCode = nullableStringAdapter.fromJson(reader)
                5 -> minAndroidApiLevel = nullableStringAdapter.fromJson(reader)
                6 -> minPlatformVersion = nullableStringAdapter.fromJson(reader)
                // A null here is accepted and leaves parameters null, unlike the categoryList
                // check in CategoryListJson's adapter.
                7 -> parameters = nullableParametersJsonAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There is no required-field check, so an input of {} yields an instance with all eight
        // fields null.
        return FastAppActionJson(
            actionType = actionType,
            deepLink = deepLink,
            appName = appName,
            pkgName = pkgName,
            minVersionCode = minVersionCode,
            minAndroidApiLevel = minAndroidApiLevel,
            minPlatformVersion = minPlatformVersion,
            parameters = parameters
        )
    }

    override fun toJson(writer: JsonWriter, value_: FastAppActionJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actionType")
        // Null fields go to the string adapter instead of being skipped, so whether a key is
        // written with null depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.actionType)
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, value_.deepLink)
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value_.appName)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, value_.pkgName)
        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, value_.minVersionCode)
        writer.name("minAndroidApiLevel")
        nullableStringAdapter.toJson(writer, value_.minAndroidApiLevel)
        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, value_.minPlatformVersion)
        writer.name("parameters")
        nullableParametersJsonAdapter.toJson(writer, value_.parameters)
        writer.endObject()
    }
}
