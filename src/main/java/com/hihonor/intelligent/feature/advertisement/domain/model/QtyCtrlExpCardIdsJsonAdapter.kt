/*
 * Converts QtyCtrlExpCardIds to and from a JSON object whose three fields are all required.
 * fromJson fills local nullable holders as names are matched. It rejects an explicit JSON null
 * right away and a missing name after the object closes. toJson writes the three fields in a fixed
 * order.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class QtyCtrlExpCardIdsJsonAdapter(moshi: Moshi) : JsonAdapter<QtyCtrlExpCardIds>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "index", "deliverType")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Uses the primitive int type, so this adapter never yields a boxed null for a well-formed
     * number.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "index")

    override fun fromJson(reader: JsonReader): QtyCtrlExpCardIds {
        var id: String? = null
        var index: Int? = null
        var deliverType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a name repeats, each occurrence overwrites the holder, so the last value wins.
            when (reader.selectName(options)) {
                // A JSON null for a non-null property throws at once instead of being stored.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader
                )

                1 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "index",
                    "index",
                    reader
                )

                2 -> deliverType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "deliverType",
                    "deliverType",
                    reader
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown names and their whole values, nested objects included, are skipped,
                    // so extra fields do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any holder still null here means its name never appeared, and construction throws a
        // missing-property error naming it.
        return QtyCtrlExpCardIds(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            index = index ?: throw Util.missingProperty("index", "index", reader),
            deliverType = deliverType ?: throw Util.missingProperty(
                "deliverType",
                "deliverType",
                reader
            )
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

    /**
     * Shown when the adapter is printed, for example in error messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(QtyCtrlExpCardIds)"

}
