/*
 * Maps StaticCardInfo to a JSON object with one key, materialContent, whose value is parsed and
 * written by the MaterialContent adapter obtained from the given Moshi.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StaticCardInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StaticCardInfo>() {
    private val options = JsonReader.Options.of(
        "materialContent",
    )

    private val materialContentAdapter = moshi.adapter<MaterialContent?>(
        MaterialContent::class.java,
        emptySet(),
        "materialContent",
    )

    /**
     * Any other keys are skipped, so an empty object, or one lacking materialContent, yields
     * StaticCardInfo(null). A repeated key keeps the last value.
     */
    override fun fromJson(reader: JsonReader): StaticCardInfo {
        var materialContent: MaterialContent? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> materialContent = materialContentAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return StaticCardInfo(
            materialContent = materialContent,
        )
    }

    /**
     * A null StaticCardInfo is rejected, but a null materialContent is passed on to the nested
     * adapter under its name.
     */
    override fun toJson(writer: JsonWriter, value: StaticCardInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("materialContent")
        materialContentAdapter.toJson(writer, value.materialContent)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(36)
            .append("GeneratedJsonAdapter(")
            .append("StaticCardInfo")
            .append(')')
            .toString()
    }
}
