/*
 * Converts AppInfoJson to and from a JSON object with three string fields through Moshi. Reading
 * matches each name against a prebuilt options table and reads every value through one shared
 * nullable string adapter. Writing emits all three names in a fixed order.
 */
package com.hihonor.servicecore.recommendcard.data.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AppInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AppInfoJson>() {

    /**
     * The index selectName returns follows this order and must match the when branches in
     * fromJson: 0 packageName, 1 type, 2 reasonType.
     */
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("packageName", "type", "reasonType")

    @JvmField
    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "packageName")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AppInfoJson").append(')')
    }

    override fun fromJson(reader: JsonReader): AppInfoJson {
        // Names missing from the JSON leave their field null, and a repeated name keeps the last
        // value read.
        var packageName: String? = null
        var type: String? = null
        var reasonType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> packageName = nullableStringAdapter.fromJson(reader)
                1 -> type = nullableStringAdapter.fromJson(reader)
                2 -> reasonType = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AppInfoJson(packageName, type, reasonType)
    }

    override fun toJson(writer: JsonWriter, appInfo: AppInfoJson?) {
        // A null top-level value is refused, while null fields inside a present object are passed
        // on to the string adapter.
        if (appInfo == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("packageName")
        nullableStringAdapter.toJson(writer, appInfo.packageName)
        writer.name("type")
        nullableStringAdapter.toJson(writer, appInfo.type)
        writer.name("reasonType")
        nullableStringAdapter.toJson(writer, appInfo.reasonType)
        writer.endObject()
    }
}
