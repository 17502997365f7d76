/*
 * Reads and writes CardsGuidePageIdData as a JSON object with a single page_id string field. The
 * string itself is parsed and written by an adapter that Moshi supplies.
 */
package com.hihonor.intelligent.feature.card.presentation.guide.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CardsGuidePageIdDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CardsGuidePageIdData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("page_id")

    private val pageIdAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "pageId")

    override fun fromJson(reader: JsonReader): CardsGuidePageIdData {
        reader.beginObject()
        var pageId: String? = null
        while (reader.hasNext()) {
            // selectName returns 0 when the key matches page_id and -1 for any other key, whose
            // name and value are both skipped so that unknown fields are ignored.
            when (reader.selectName(options)) {
                // A JSON null for page_id fails at once; if the key appears twice, the later value
                // wins.
                0 ->
                    pageId = pageIdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pageId", "page_id", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If page_id never appeared, for example in {}, construction fails with a missing-property
        // error instead of producing an object.
        return CardsGuidePageIdData(
            pageId ?: throw Util.missingProperty("pageId", "page_id", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CardsGuidePageIdData?,
    ) {
        // A null value is rejected here rather than written as JSON null; Moshi's nullSafe()
        // wrapper is the way to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("page_id")
        pageIdAdapter.toJson(writer, value_.pageId)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("CardsGuidePageIdData")
        append(')')
    }
}
