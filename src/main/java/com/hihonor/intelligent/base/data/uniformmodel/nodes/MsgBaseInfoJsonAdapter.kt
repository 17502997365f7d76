/*
 * Reads and writes MsgBaseInfo as a JSON object with msgId and msgType keys, both optional and
 * nullable. fromJson maps each known key through options, skips unknown ones and leaves absent
 * fields null; toJson always emits both keys in fixed order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MsgBaseInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MsgBaseInfo>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "msgId",
            "msgType",
        )

    /**
     * Shared by both fields even though it is requested under the msgId name.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "msgId",
        )

    override fun fromJson(reader: JsonReader): MsgBaseInfo {
        var msgId: String? = null
        var msgType: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // For {"msgId":"a","extra":1}, index 0 sets msgId, extra gets -1 and is skipped with
            // its value, and msgType stays null.
            when (reader.selectName(options)) {
                0 -> msgId = stringAdapter.fromJson(reader)
                1 -> msgType = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MsgBaseInfo(
            msgId,
            msgType,
        )
    }

    override fun toJson(writer: JsonWriter, value_: MsgBaseInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msgId")
        stringAdapter.toJson(writer, value_.msgId)
        writer.name("msgType")
        stringAdapter.toJson(writer, value_.msgType)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(MsgBaseInfo)"
}
