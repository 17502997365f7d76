/*
 * Converts SdkParam to and from JSON, mixing two string fields with two nested objects. Strings go
 * through a shared nullable String adapter. The parameters and extParam values are handed to
 * adapters that Moshi supplies for their classes, so their internal keys are handled elsewhere.
 * fromJson accepts the four keys in any order and ignores unknown ones. toJson always writes
 * minVersionCode, parameters, pkgName and extParam in that order. Absent keys leave their fields
 * null, and constructing the bean last means no partial SdkParam is ever exposed.
 */
package com.hihonor.servicecore.click.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SdkParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SdkParam>() {
    private val options: JsonReader.Options = JsonReader.Options.of("minVersionCode",
            "parameters", "pkgName", "extParam")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "minVersionCode")

    /**
     * Looked up once at construction; the nested reads and writes below reuse these instances on
     * every call.
     */
    private val nullableParametersAdapter: JsonAdapter<Parameters?> =
            moshi.adapter(Parameters::class.java, emptySet(), "parameters")

    private val nullableExtParamAdapter: JsonAdapter<ExtParam?> =
            moshi.adapter(ExtParam::class.java, emptySet(), "extParam")

    /**
     * 30 matches GeneratedJsonAdapter(SdkParam): a 21-character prefix, 8 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("SdkParam").append(')')
    }

    override fun fromJson(reader: JsonReader): SdkParam {
        var minVersionCode: String? = null
        var parameters: Parameters? = null
        var pkgName: String? = null
        var extParam: ExtParam? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> minVersionCode = nullableStringAdapter.fromJson(reader)
                1 -> parameters = nullableParametersAdapter.fromJson(reader)
                2 -> pkgName = nullableStringAdapter.fromJson(reader)
                3 -> extParam = nullableExtParamAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SdkParam(
            minVersionCode = minVersionCode,
            parameters = parameters,
            pkgName = pkgName,
            extParam = extParam
        )
    }

    override fun toJson(writer: JsonWriter, value: SdkParam?) {
        // Only a non-null SdkParam can be written; nested nulls pass to the inner adapters as
        // null.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, value.minVersionCode)
        writer.name("parameters")
        nullableParametersAdapter.toJson(writer, value.parameters)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, value.pkgName)
        writer.name("extParam")
        nullableExtParamAdapter.toJson(writer, value.extParam)
        writer.endObject()
    }
}
