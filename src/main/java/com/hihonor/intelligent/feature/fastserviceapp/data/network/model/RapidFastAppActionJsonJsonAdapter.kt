/*
 * Reads and writes a `RapidFastAppActionJson` as a JSON object with Moshi. Keys are matched by
 * index against `options`, and keys not in that list are skipped. Seven string fields share one
 * nullable string adapter. The nested `parameters` object is handled by the adapter Moshi supplies
 * for `ParametersJson`. No key is required, so any subset of known keys yields an object, with the
 * missing fields left null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RapidFastAppActionJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RapidFastAppActionJson>() {
    /**
     * `selectName` returns an index into this list, and the `when` in `fromJson` depends on this
     * exact order. Index 7 is `parameters`, and 0 through 6 are the string fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "actionType",
            "deepLink",
            "appName",
            "pkgName",
            "minVersionCode",
            "minAndroidApiLevel",
            "minPlatformVersion",
            "parameters",
        )

    /**
     * This single adapter serves all seven string properties, because each of them has the type
     * `String?`.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "actionType",
        )

    /**
     * The `parameters` value is an object, so it is decoded by Moshi's adapter for
     * `ParametersJson` rather than read as a string.
     */
    private val nullableParametersJsonAdapter: JsonAdapter<ParametersJson?> =
        moshi.adapter(
            ParametersJson::class.java,
            emptySet(),
            "parameters",
        )

    override fun toString(): String = "GeneratedJsonAdapter(RapidFastAppActionJson)"

    /**
     * Example: `{"pkgName":"a","x":1}` sets `pkgName` to "a", skips `x` through the -1 branch, and
     * leaves the other seven fields null. A repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): RapidFastAppActionJson {
        var actionType: String? = null
        var deeplink: String? = null
        var appName: String? = null
        var pkgName: String? = null
        var minVersionCode: String? = null
        var minAndroidApiLevel: String? = null
        var minPlatformVersion: String? = null
        var parameters: ParametersJson? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> actionType = nullableStringAdapter.fromJson(reader)
                1 -> deeplink = nullableStringAdapter.fromJson(reader)
                2 -> appName = nullableStringAdapter.fromJson(reader)
                3 -> pkgName = nullableStringAdapter.fromJson(reader)
                4 -> minVersionCode = nullableStringAdapter.fromJson(reader)
                5 -> minAndroidApiLevel = nullableStringAdapter.fromJson(reader)
                6 -> minPlatformVersion = nullableStringAdapter.fromJson(reader)
                7 -> parameters = nullableParametersJsonAdapter.fromJson(reader)
                -1 -> { // Unknown name, skip
                    // Both skips are needed to move past the unknown pair; skipping only the name
                    // would leave its value to be read as the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments tie each local to its property, so the constructor's parameter order
        // does not matter here.
        return RapidFastAppActionJson(
            actionType = actionType,
            deeplink = deeplink,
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
        json: RapidFastAppActionJson?,
    ) {
        // Only non-null objects can be written; a null passed here throws instead of writing JSON
        // null.
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actionType")
        nullableStringAdapter.toJson(writer, json.actionType)

        // The wire key is `deepLink` but the property is `deeplink`, which mirrors the name used
        // in `fromJson`.
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, json.deeplink)

        writer.name("appName")
        nullableStringAdapter.toJson(writer, json.appName)

        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, json.pkgName)

        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, json.minVersionCode)

        writer.name("minAndroidApiLevel")
        nullableStringAdapter.toJson(writer, json.minAndroidApiLevel)

        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, json.minPlatformVersion)

        writer.name("parameters")
        nullableParametersJsonAdapter.toJson(writer, json.parameters)
        writer.endObject()
    }
}
