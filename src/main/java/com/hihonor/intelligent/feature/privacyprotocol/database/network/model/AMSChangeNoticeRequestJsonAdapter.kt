/*
 * Converts an AMSChangeNoticeRequest to and from a JSON object with one required key,
 * queryInfoList, whose array elements go through the Moshi adapter for AMSNoticeInfoBean. fromJson
 * walks the object's keys, keeps the list, and rejects input where the key is missing or
 * explicitly null. toJson writes the same single key back.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [AMSChangeNoticeRequest].
 */
class AMSChangeNoticeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AMSChangeNoticeRequest>() {
    /**
     * selectName returns 0 for queryInfoList because of its position here, so the when branches
     * below must follow this order.
     */
    private val nameOptions = JsonReader.Options.of("queryInfoList")

    private val queryInfoListAdapter = moshi
        .adapter<List<AMSNoticeInfoBean>>(
            Types.newParameterizedType(
                List::class.java,
                AMSNoticeInfoBean::class.java,
            ),
            setOf(),
            "queryInfoList",
        )

    override fun fromJson(reader: JsonReader): AMSChangeNoticeRequest {
        reader.beginObject()
        var queryInfoList: List<AMSNoticeInfoBean>? = null

        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                0 -> {
                    // If the key repeats, each occurrence overwrites the previous list, so the
                    // last one wins.
                    queryInfoList = queryInfoListAdapter.fromJson(reader)
                    if (queryInfoList == null) {
                        throw Util.unexpectedNull(
                            "queryInfoList",
                            "queryInfoList",
                            reader,
                        )
                    }
                }
                -1 -> {
                    // When selectName returns -1 it leaves the unknown name unread, so both the
                    // name and its value are skipped to keep the reader aligned with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        if (queryInfoList == null) {
            throw Util.missingProperty("queryInfoList", "queryInfoList", reader)
        }
        return AMSChangeNoticeRequest(queryInfoList)
    }

    override fun toJson(
        writer: JsonWriter,
        value: AMSChangeNoticeRequest?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("queryInfoList")
        queryInfoListAdapter.toJson(writer, value.queryInfoList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AMSChangeNoticeRequest)"
}
