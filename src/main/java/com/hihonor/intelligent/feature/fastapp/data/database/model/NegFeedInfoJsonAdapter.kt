/*
 * Converts NegFeedInfo to and from a JSON object with Moshi's streaming reader and writer.
 * fromJson walks the object's keys and matches each against a fixed name list. It reads each
 * matched value through one shared nullable string adapter into a local, then builds the data
 * class once the object closes. toJson writes the same four keys back in a fixed order. All four
 * fields are nullable and no key is required, so reading never fails for a missing key.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * NegFeedInfoJsonAdapter
 */
internal class NegFeedInfoJsonAdapter(moshi: Moshi) : JsonAdapter<NegFeedInfo>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this order; reordering one without the other would put values into the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("resourceType",
            "sourceType",
            "dataId",
            "adid")

    /**
     * One adapter serves all four fields because each is a nullable String, so it is resolved once
     * per adapter instance and reused for every read and write.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(),
            "resourceType")

    override fun fromJson(reader: JsonReader): NegFeedInfo {
        var resourceType: String? = null
        var dataChannelType: String? = null
        var dataId: String? = null
        var adId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // For {"dataId":"7","x":1}, selectName gives 2 for dataId and -1 for x, so the result
            // is NegFeedInfo(null, null, "7", null); a key that appears twice keeps its last
            // value.
            when (reader.selectName(options)) {
                0 -> resourceType = stringAdapter.fromJson(reader)
                1 -> dataChannelType = stringAdapter.fromJson(reader)
                2 -> dataId = stringAdapter.fromJson(reader)
                3 -> adId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown name and its value must be consumed so the reader lands on
                    // the next key; skipValue passes over a nested object or array as a whole.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NegFeedInfo(
                resourceType = resourceType,
                sourceType = dataChannelType,
                dataId = dataId,
                adid = adId)
    }

    override fun toJson(writer: JsonWriter, value: NegFeedInfo?) {
        // Null input throws instead of producing JSON null, so this adapter on its own cannot
        // write a nullable NegFeedInfo.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resourceType")
        stringAdapter.toJson(writer, value.resourceType)
        writer.name("sourceType")
        stringAdapter.toJson(writer, value.sourceType)
        writer.name("dataId")
        stringAdapter.toJson(writer, value.dataId)
        writer.name("adid")
        stringAdapter.toJson(writer, value.adid)
        writer.endObject()
    }

    /**
     * The capacity 33 is the exact length of the result: 21 characters for the prefix, 11 for
     * NegFeedInfo and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("NegFeedInfo").append(')')
    }
}
