/*
 * Reads and writes BelongAppInfo as a JSON object of four string keys through one shared String
 * adapter. fromJson accepts keys in any order, ignores unknown ones and leaves missing ones null.
 * toJson writes the four keys in a fixed order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BelongAppInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BelongAppInfo>() {
    /**
     * Option indexes 0 to 3 are id, appName, appIconUrl and packageName, and they must stay
     * aligned with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "appName", "appIconUrl",
            "packageName")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "id")

    override fun fromJson(reader: JsonReader): BelongAppInfo {
        var id: String? = null
        var appName: String? = null
        var appIconUrl: String? = null
        var packageName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"appName":"X","extra":1} matches index 1 and then gets -1 for extra,
            // which is skipped. The result is BelongAppInfo(null, "X", null, null).
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                }
                1 -> {
                    appName = stringAdapter.fromJson(reader)
                }
                2 -> {
                    appIconUrl = stringAdapter.fromJson(reader)
                }
                3 -> {
                    packageName = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return BelongAppInfo(
            id = id,
            appName = appName,
            appIconUrl = appIconUrl,
            packageName = packageName,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BelongAppInfo?) {
        // A null value is rejected before anything is written, so the writer is never left inside
        // a half-open object.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("appIconUrl")
        stringAdapter.toJson(writer, value_.appIconUrl)
        writer.name("packageName")
        stringAdapter.toJson(writer, value_.packageName)
        writer.endObject()
    }

    /**
     * Capacity 35 is the exact length of the result: 21 prefix characters, 13 for BelongAppInfo
     * and one parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("BelongAppInfo").append(')') }
}
