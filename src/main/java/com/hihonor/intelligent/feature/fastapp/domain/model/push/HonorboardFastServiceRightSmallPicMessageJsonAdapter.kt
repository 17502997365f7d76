/*
 * Reads and writes HonorboardFastServiceRightSmallPicMessage as a JSON object through Moshi. Two
 * delegate adapters, one for nullable strings and one for a nullable list of strings, are obtained
 * from the Moshi instance at construction and shared by fromJson and toJson. fromJson fills locals
 * key by key and builds the message only after the object ends. toJson names all five keys in a
 * fixed order and passes null properties on to the delegates as well.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HonorboardFastServiceRightSmallPicMessageJsonAdapter(moshi: Moshi) :
    JsonAdapter<HonorboardFastServiceRightSmallPicMessage>() {

    override fun toString(): String = buildString(63) {
        append("GeneratedJsonAdapter(").append("HonorboardFastServiceRightSmallPicMessage")
            .append(')')
    }

    /**
     * Positions here must match the when branches in fromJson, so contentUrl is 0 and serviceId is
     * 4; reordering this list without the branches puts values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "contentUrl",
        "messageInstanceId",
        "bizCode",
        "serviceIdList",
        "serviceId",
    )

    /**
     * This one adapter serves all four String fields, not just contentUrl.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "contentUrl",
        )

    private val nullableListOfStringAdapter:
            JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.javaObjectType,
            ),
            emptySet(),
            "serviceIdList",
        )

    override fun fromJson(reader: JsonReader):
            HonorboardFastServiceRightSmallPicMessage {
        var contentUrl: String? = null
        var messageInstanceId: String? = null
        var bizCode: String? = null
        var serviceIdList: List<String>? = null
        var serviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key outside options, say "title", gives -1, and both its name and its value are
            // skipped so the next hasNext sees the following key.
            when (reader.selectName(options)) {
                0 -> contentUrl = nullableStringAdapter.fromJson(reader)
                1 -> messageInstanceId = nullableStringAdapter.fromJson(reader)
                2 -> bizCode = nullableStringAdapter.fromJson(reader)
                3 -> serviceIdList = nullableListOfStringAdapter.fromJson(reader)
                4 -> serviceId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No key is required: an empty object {} gives a message with all five fields null, which
        // checkValid then rejects.
        return HonorboardFastServiceRightSmallPicMessage(
            contentUrl = contentUrl,
            messageInstanceId = messageInstanceId,
            bizCode = bizCode,
            serviceIdList = serviceIdList,
            serviceId = serviceId,
        )
    }

    override fun toJson(writer: JsonWriter, value: HonorboardFastServiceRightSmallPicMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is named here even when its property is null; the delegate adapter decides how
        // the null value itself is written.
        writer.name("contentUrl")
        nullableStringAdapter.toJson(writer, value.contentUrl)
        writer.name("messageInstanceId")
        nullableStringAdapter.toJson(writer, value.messageInstanceId)
        writer.name("bizCode")
        nullableStringAdapter.toJson(writer, value.bizCode)
        writer.name("serviceIdList")
        nullableListOfStringAdapter.toJson(writer, value.serviceIdList)
        writer.name("serviceId")
        nullableStringAdapter.toJson(writer, value.serviceId)
        writer.endObject()
    }
}
