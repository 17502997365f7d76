/*
 * Converts HonorboardFastServiceRightSmallPicMessage to and from JSON with Moshi. fromJson walks
 * the object once, matches each key against the options table and hands each value to one of two
 * shared adapters, then builds the message from what it saw. toJson writes the same five keys back
 * in a fixed order with the same adapters. The key names in options and in toJson must therefore
 * stay in step.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HonorboardFastServiceRightSmallPicMessageJsonAdapter(moshi: Moshi) :
    JsonAdapter<HonorboardFastServiceRightSmallPicMessage>() {
    /**
     * The index order here drives the when branches in fromJson, from 0 for contentUrl to 4 for
     * serviceId, so reordering these entries means reordering the branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "contentUrl",
        "messageInstanceId",
        "bizCode",
        "serviceIdList",
        "serviceId"
    )

    /**
     * One String adapter serves all four string fields, not just contentUrl.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "contentUrl"
    )

    private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "serviceIdList"
    )

    @OptIn(ExperimentalStdlibApi::class)
    override fun fromJson(reader: JsonReader): HonorboardFastServiceRightSmallPicMessage {
        // Every field starts null, so a missing key yields null, and a key repeated in the object
        // keeps its last value.
        var contentUrl: String? = null
        var messageInstanceId: String? = null
        var bizCode: String? = null
        var serviceIdList: List<String>? = null
        var serviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contentUrl = stringAdapter.fromJson(reader)
                1 -> messageInstanceId = stringAdapter.fromJson(reader)
                2 -> bizCode = stringAdapter.fromJson(reader)
                3 -> serviceIdList = stringListAdapter.fromJson(reader)
                4 -> serviceId = stringAdapter.fromJson(reader)

                -1 -> {
                    // selectName does not consume a name it fails to match, so the name and then
                    // its value are skipped to reach the next key without failing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HonorboardFastServiceRightSmallPicMessage(
            contentUrl = contentUrl,
            messageInstanceId = messageInstanceId,
            bizCode = bizCode,
            serviceIdList = serviceIdList,
            serviceId = serviceId
        )
    }

    override fun toJson(writer: JsonWriter, value: HonorboardFastServiceRightSmallPicMessage?) {
        // Null is rejected here rather than written out as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentUrl")
        stringAdapter.toJson(writer, value.contentUrl)
        writer.name("messageInstanceId")
        stringAdapter.toJson(writer, value.messageInstanceId)
        writer.name("bizCode")
        stringAdapter.toJson(writer, value.bizCode)
        writer.name("serviceIdList")
        stringListAdapter.toJson(writer, value.serviceIdList)
        writer.name("serviceId")
        stringAdapter.toJson(writer, value.serviceId)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(63) {
            append("GeneratedJsonAdapter(")
            append("HonorboardFastServiceRightSmallPicMessage")
            append(')')
        }
}
