/*
 * Converts SdkParam to and from JSON with Moshi and handles one nested object. String values go
 * through a shared nullable String adapter. The parameters value is handed to whatever adapter the
 * given Moshi resolves for Parameters, so its inner keys are handled there rather than here. Both
 * adapters are fetched once at construction and reused on every call.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SdkParamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SdkParam>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("minVersionCode", "parameters", "pkgName")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "minVersionCode")

    private val nullableParametersAdapter: JsonAdapter<Parameters?> =
        moshi.adapter(Parameters::class.java, emptySet(), "parameters")

    override fun toString(): String = "GeneratedJsonAdapter(${"SdkParam"})"

    override fun fromJson(reader: JsonReader): SdkParam {
        // Any of the three keys that is missing stays null; for example, {"pkgName":"a"} gives
        // null minVersionCode and null parameters.
        var minVersionCode: String? = null
        var parameters: Parameters? = null
        var pkgName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> minVersionCode = nullableStringAdapter.fromJson(reader)
                // The nested adapter consumes the whole inner object, braces included, before the
                // loop moves on to the next key.
                1 -> parameters = nullableParametersAdapter.fromJson(reader)
                2 -> pkgName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // A name outside options, such as an extra "sdkVersion" key, is dropped along
                    // with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return SdkParam(
            minVersionCode = minVersionCode,
            parameters = parameters,
            pkgName = pkgName
        )
    }

    override fun toJson(writer: JsonWriter, param: SdkParam?) {
        if (param == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, param.minVersionCode)

        writer.name("parameters")
        // A null parameters value is passed straight to the nested adapter, which decides how it
        // is written.
        nullableParametersAdapter.toJson(writer, param.parameters)

        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, param.pkgName)

        writer.endObject()
    }
}
