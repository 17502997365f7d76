/*
 * Converts SdkParam to and from a JSON object with the keys minVersionCode, parameters and
 * pkgName. The string fields go through one String adapter, and the nested object goes through a
 * Parameters adapter taken from the same Moshi instance.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SdkParamJsonAdapter(moshi: Moshi) : JsonAdapter<SdkParam>() {
    private val options = JsonReader.Options.of(
        "minVersionCode",
        "parameters",
        "pkgName",
    )

    private val stringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "minVersionCode",
    )

    private val parametersAdapter = moshi.adapter<Parameters?>(
        Parameters::class.java,
        emptySet(),
        "parameters",
    )

    /**
     * Each missing key leaves its local at null. All three constructor parameters are nullable, so
     * the plain constructor is the only one called. Because minVersionCode defaults to null,
     * passing null has the same effect as omitting it.
     */
    override fun fromJson(reader: JsonReader): SdkParam {
        var minVersionCode: String? = null
        var parameters: Parameters? = null
        var pkgName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // When a key repeats, the later value replaces the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> minVersionCode = stringAdapter.fromJson(reader)
                1 -> parameters = parametersAdapter.fromJson(reader)
                2 -> pkgName = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return SdkParam(
            minVersionCode = minVersionCode,
            parameters = parameters,
            pkgName = pkgName,
        )
    }

    /**
     * A null SdkParam throws, but null fields are still handed to their adapters under their
     * names, in the fixed order below.
     */
    override fun toJson(writer: JsonWriter, value: SdkParam?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, value.minVersionCode)
        writer.name("parameters")
        parametersAdapter.toJson(writer, value.parameters)
        writer.name("pkgName")
        stringAdapter.toJson(writer, value.pkgName)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(30)
            .append("GeneratedJsonAdapter(")
            .append("SdkParam")
            .append(')')
            .toString()
    }
}
