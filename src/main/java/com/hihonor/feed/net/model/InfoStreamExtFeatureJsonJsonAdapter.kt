/*
 * Converts InfoStreamExtFeatureJson to and from a JSON object with the single key enterTab and
 * skips any other key. enterTab has no default and accepts null, so no mask or reflective
 * constructor is needed: a missing key and an explicit null both produce null.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InfoStreamExtFeatureJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InfoStreamExtFeatureJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enterTab")

    /**
     * Nullable adapter, so a JSON null is stored instead of rejected.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "enterTab")

    override fun fromJson(reader: JsonReader): InfoStreamExtFeatureJson {
        var enterTab: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> enterTab = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return InfoStreamExtFeatureJson(
            enterTab = enterTab
        )
    }

    /**
     * Always writes the enterTab name, even when the value is null, and passes the null to the
     * nullable adapter.
     */
    override fun toJson(writer: JsonWriter, value_: InfoStreamExtFeatureJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enterTab")
        stringAdapter.toJson(writer, value_.enterTab)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(InfoStreamExtFeatureJson)"
    }
}
