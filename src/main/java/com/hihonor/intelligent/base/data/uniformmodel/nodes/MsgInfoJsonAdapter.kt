/*
 * Reads and writes MsgInfo, whose only property msgBaseInfo must be present and non-null. Parsing
 * handles the two bad cases separately: an explicit JSON null fails as soon as it is read, while a
 * missing key fails only after the whole object has been consumed. The nested object is handled by
 * the MsgBaseInfo adapter that Moshi supplies.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MsgInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MsgInfo>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "msgBaseInfo",
        )

    private val msgBaseInfoAdapter: JsonAdapter<MsgBaseInfo> =
        moshi.adapter(
            MsgBaseInfo::class.java,
            emptySet(),
            "msgBaseInfo",
        )

    override fun fromJson(reader: JsonReader): MsgInfo {
        var msgBaseInfo: MsgBaseInfo? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier object, and a later null throws even if an
                // earlier value was valid.
                0 ->
                    msgBaseInfo =
                        msgBaseInfoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "msgBaseInfo",
                                "msgBaseInfo",
                                reader,
                            )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {} the loop never assigns msgBaseInfo, so construction throws a missing-property
        // error carrying the reader's path.
        return MsgInfo(
            msgBaseInfo ?: throw Util.missingProperty(
                "msgBaseInfo",
                "msgBaseInfo",
                reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value_: MsgInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msgBaseInfo")
        msgBaseInfoAdapter.toJson(writer, value_.msgBaseInfo)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(MsgInfo)"
}
