/*
 * Converts ExpressBannerRequest to and from a JSON object with one required businessCode string.
 * fromJson matches keys against the prepared options, skips unknown ones, and fails when
 * businessCode is null or absent, while toJson always writes the single field.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

/**
 * Moshi adapter for [ExpressBannerRequest].
 */
class ExpressBannerRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ExpressBannerRequest>() {
    /**
     * selectName returns index 0 of this list for businessCode and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("businessCode")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "businessCode")

    override fun fromJson(reader: JsonReader): ExpressBannerRequest {
        reader.beginObject()
        var businessCode: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here, apart from a missing key, which is
                // caught after the loop; a repeated key keeps its last value.
                0 -> businessCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "businessCode",
                    "businessCode",
                    reader
                )

                -1 -> {
                    // Both the unknown name and its whole value are consumed, so the reader stays
                    // on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val value = ExpressBannerRequest(
            businessCode =
                businessCode ?: throw Util.missingProperty(
                    "businessCode", "businessCode",
                    reader
                )
        )

        return value
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ExpressBannerRequest?) {
        val requestValue: ExpressBannerRequest = value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("businessCode")
        stringAdapter.toJson(writer, requestValue.businessCode)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(capacity = 42) {
            append("GeneratedJsonAdapter(").append("ExpressBannerRequest").append(')')
        }
    }
}
