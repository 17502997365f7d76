/*
 * Reads and writes DiversionConfig with Moshi. The only key, diversionList, is handed to a
 * List<DiversionBean> adapter, which builds each element. The list is required, so a JSON null or
 * an absent key throws, and unknown keys are skipped.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused","UNCHECKED_CAST","ReplaceGetOrSet")
class DiversionConfigJsonAdapter(moshi: Moshi) : JsonAdapter<DiversionConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("diversionList")

    /**
     * The parameterized type makes Moshi supply an adapter that builds each element as a
     * DiversionBean.
     */
    private val diversionListAdapter: JsonAdapter<List<DiversionBean>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, DiversionBean::class.java),
            emptySet(), "diversionList")

    /**
     * 21 + 15 + 1 characters give the capacity of 37.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DiversionConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): DiversionConfig {
        var diversionList: List<DiversionBean>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null list throws unexpectedNull; an empty array is accepted.
                0 -> diversionList = diversionListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "diversionList", "diversionList",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If diversionList never appeared, missingProperty is thrown after the object closes.
        return  DiversionConfig(
            diversionList = diversionList ?: throw Util.missingProperty(
                "diversionList", "diversionList",
                reader)
            )
    }

    override fun toJson(writer_: JsonWriter, config: DiversionConfig?) {
        // Null configs are refused rather than written as JSON null.
        if (config == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer_.beginObject()
        writer_.name("diversionList")
        diversionListAdapter.toJson(writer_, config.diversionList)

        writer_.endObject()
    }
}
