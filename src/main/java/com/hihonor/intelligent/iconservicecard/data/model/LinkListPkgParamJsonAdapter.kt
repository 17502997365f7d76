/*
 * Converts LinkListPkgParam to and from a JSON object with appName and pkgName keys through one
 * shared Moshi string adapter. Neither property has a default, so fromJson needs no mask: a
 * missing key leaves null, and the primary constructor is always called directly.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LinkListPkgParamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LinkListPkgParam>() {

    /**
     * Indices 0 and 1 here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "appName",
        "pkgName",
    )

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "appName",
    )

    override fun fromJson(reader: JsonReader): LinkListPkgParam {
        var appName: String? = null
        var pkgName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> appName = stringAdapter.fromJson(reader)
                1 -> pkgName = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LinkListPkgParam(
            appName = appName,
            pkgName = pkgName,
        )
    }

    override fun toJson(writer: JsonWriter, value_: LinkListPkgParam?) {
        // Throws for a null value instead of writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("pkgName")
        stringAdapter.toJson(writer, value_.pkgName)
        writer.endObject()
    }

    /**
     * 38 is the exact length: 21 for the prefix, 16 for the name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("LinkListPkgParam").append(')')
    }
}
