/*
 * Reads and writes QuickAppParam as a flat JSON object with Moshi. fromJson collects the five
 * known keys into locals in whatever order they arrive and skips anything else. It builds the
 * object only after endObject, so a read that fails partway returns nothing. toJson writes all
 * five names in a fixed order, each through one shared nullable String adapter, and throws on a
 * null param.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class QuickAppParamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QuickAppParam>() {

    /**
     * Positions 0 to 4 in this list are the cases matched in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("appName", "deepLink", "minPlatformVersion", "minVersionCode", "pkgName")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "appName")

    override fun toString(): String = "GeneratedJsonAdapter(${"QuickAppParam"})"

    override fun fromJson(reader: JsonReader): QuickAppParam {
        // Every field starts as null, so an empty object {} yields a QuickAppParam with all five
        // fields null.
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
                    // An unknown key, such as an extra "versionName" entry, is passed over along
                    // with its whole value, including any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Named arguments bind each local to its property, so a change in the constructor's
        // parameter order cannot swap values here.
        return QuickAppParam(
            appName = appName,
            deepLink = deepLink,
            minPlatformVersion = minPlatformVersion,
            minVersionCode = minVersionCode,
            pkgName = pkgName
        )
    }

    override fun toJson(writer: JsonWriter, param: QuickAppParam?) {
        if (param == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The output key order is fixed and does not follow the order in which the input was read.
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, param.appName)

        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, param.deepLink)

        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, param.minPlatformVersion)

        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, param.minVersionCode)

        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, param.pkgName)

        writer.endObject()
    }
}
