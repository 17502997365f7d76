/*
 * Converts Action objects to and from JSON objects with Moshi. fromJson walks the object's keys
 * once, matches each against the options table by position, and hands the value to the shared
 * String adapter or to the Parameters adapter. toJson writes the eight keys back in the same fixed
 * order. Unlike the other adapters here, it keeps no bitmask, so an absent key simply leaves its
 * property null.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ActionJsonAdapter(moshi: Moshi) : JsonAdapter<Action>() {
    /**
     * The position of each name here is the index that selectName returns and the branch number in
     * fromJson, so reordering this list means renumbering those branches.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "actionType", "deepLink", "appName", "pkgName", "minVersionCode",
        "minAndroidApiLevel", "minPlatformVersion", "parameters",
    )

    /**
     * This adapter is requested once under the first property's name and is shared by all seven
     * string properties.
     */
    val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            kotlin.collections.emptySet<Annotation>(),
            "actionType",
        )

    val parametersAdapter: JsonAdapter<Parameters?> =
        moshi.adapter<Parameters?>(
            Parameters::class.java,
            kotlin.collections.emptySet<Annotation>(),
            "parameters",
        )

    override fun fromJson(reader: JsonReader): Action {
        var actionType: String? = null
        var deepLink: String? = null
        var appName: String? = null
        var pkgName: String? = null
        var minVersionCode: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var parameters: Parameters? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that matches no option yields -1, and its name and value are skipped. A
            // repeated key is read again, and the later value replaces the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> actionType = stringAdapter.fromJson(reader)
                1 -> deepLink = stringAdapter.fromJson(reader)
                2 -> appName = stringAdapter.fromJson(reader)
                3 -> pkgName = stringAdapter.fromJson(reader)
                4 -> minVersionCode = stringAdapter.fromJson(reader)
                5 -> minAndroidApiLevel = stringAdapter.fromJson(reader)
                6 -> minPlatformVersion = stringAdapter.fromJson(reader)
                7 -> parameters = parametersAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Action(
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

    override fun toJson(writer: JsonWriter, value_: Action?) {
        // Null is rejected rather than written, so callers that may hold null must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actionType")
        stringAdapter.toJson(writer, value_.actionType)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value_.deepLink)
        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("pkgName")
        stringAdapter.toJson(writer, value_.pkgName)
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, value_.minVersionCode)
        writer.name("minAndroidApiLevel")
        stringAdapter.toJson(writer, value_.minAndroidApiLevel)
        writer.name("minPlatformVersion")
        stringAdapter.toJson(writer, value_.minPlatformVersion)
        writer.name("parameters")
        parametersAdapter.toJson(writer, value_.parameters)
        writer.endObject()
    }

    /**
     * The capacity 28 is the exact length of "GeneratedJsonAdapter(Action)": 21 + 6 + 1.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Action").append(')')
    }
}
