/*
 * Reads and writes QuickAppParam as a flat JSON object of five string fields with Moshi's
 * streaming API. fromJson collects values into local variables by the index that selectName
 * returns, discards unknown keys together with their values, and constructs the object after
 * endObject. toJson writes the five names in a fixed order. The single String adapter is fetched
 * from Moshi once, when this adapter is built.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class QuickAppParamJsonAdapter(moshi: Moshi) : JsonAdapter<QuickAppParam>() {
    /**
     * Index i in the when block of fromJson corresponds to the i-th name here, so the two lists
     * must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "appName", "deepLink", "minPlatformVersion", "minVersionCode", "pkgName"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "appName")

    /**
     * The capacity 35 is 21 characters for GeneratedJsonAdapter( plus 13 for QuickAppParam plus
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("QuickAppParam").append(')')
    }

    /**
     * No key is required, so an empty object {} gives a QuickAppParam with all five values null. A
     * repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): QuickAppParam {
        var appName: String? = null
        var deepLink: String? = null
        var minPlatformVersion: String? = null
        var minVersionCode: String? = null
        var pkgName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> appName = nullableStringAdapter.fromJson(reader)
                1 -> deepLink = nullableStringAdapter.fromJson(reader)
                2 -> minPlatformVersion = nullableStringAdapter.fromJson(reader)
                3 -> minVersionCode = nullableStringAdapter.fromJson(reader)
                4 -> pkgName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return QuickAppParam(
            appName = appName,
            deepLink = deepLink,
            minPlatformVersion = minPlatformVersion,
            minVersionCode = minVersionCode,
            pkgName = pkgName
        )
    }

    /**
     * A null object is rejected outright instead of being written as JSON null, but fields inside
     * a non-null object may still be null.
     */
    override fun toJson(writer: JsonWriter, value_: QuickAppParam?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value_.appName)
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, value_.deepLink)
        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, value_.minPlatformVersion)
        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, value_.minVersionCode)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, value_.pkgName)
        writer.endObject()
    }
}
