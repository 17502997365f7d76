/*
 * Converts QtyCtrlExpCardIds to and from a JSON object whose three keys are all required and
 * non-null. The options table fixes the order that selectName uses, so its indices 0, 1 and 2 must
 * stay in step with the when branches. fromJson collects values into nullable locals and builds
 * the object only after endObject, while toJson writes the keys in that same order.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for QtyCtrlExpCardIds
 *
 */
class QtyCtrlExpCardIdsJsonAdapter(moshi: Moshi) : JsonAdapter<QtyCtrlExpCardIds>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "index",
        "deliverType"
    )

    /**
     * Shared by id and deliverType, since both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "index"
    )

    override fun fromJson(reader: JsonReader): QtyCtrlExpCardIds {
        var id: String? = null
        var index: Int? = null
        var deliverType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any key fails at once instead of leaving the local null.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> index = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("index", "index", reader)
                2 -> deliverType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deliverType", "deliverType", reader)
                -1 -> {
                    // Keys outside the options table are skipped along with their values, so extra
                    // fields don't break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object leaves its local null, which fails here with a
        // missing-property error naming that key.
        return QtyCtrlExpCardIds(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            index = index ?: throw Util.missingProperty("index", "index", reader),
            deliverType = deliverType ?: throw Util.missingProperty("deliverType", "deliverType", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: QtyCtrlExpCardIds?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("index")
        intAdapter.toJson(writer, value.index)
        writer.name("deliverType")
        stringAdapter.toJson(writer, value.deliverType)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("QtyCtrlExpCardIds")
            .append(')')
    }
}
