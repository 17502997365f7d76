/*
 * Converts EventClearRequest to and from JSON using the activityInfo and delReason keys. fromJson
 * reads the whole object, sends each value to the DelActivityInfo list adapter or the string
 * adapter, and builds the request only after the closing brace. toJson writes both keys in that
 * same order.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class EventClearRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EventClearRequest>() {
    /**
     * The index order drives the branches in fromJson: 0 is activityInfo, 1 is delReason, and any
     * other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("activityInfo", "delReason")

    private val listOfDelActivityInfoAdapter: JsonAdapter<List<DelActivityInfo>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DelActivityInfo::class.java),
            emptySet(), "activityInfo")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "delReason")

    override fun toString(): String = "GeneratedJsonAdapter(${"EventClearRequest"})"

    override fun fromJson(reader: JsonReader): EventClearRequest {
        var activityInfo1: List<DelActivityInfo>? = null
        var delReason1: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once instead of being stored; if a key repeats,
                // the later value wins.
                0 -> activityInfo1 = listOfDelActivityInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activityInfo", "activityInfo", reader)
                1 -> delReason1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delReason", "delReason", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared throws here: {"delReason":"x"} fails on activityInfo, while an
        // empty array is accepted.
        return EventClearRequest(
            activityInfo = activityInfo1 ?: throw Util.missingProperty("activityInfo",
                "activityInfo", reader),
            delReason = delReason1 ?: throw Util.missingProperty("delReason", "delReason", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: EventClearRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("activityInfo")
        listOfDelActivityInfoAdapter.toJson(writer, value_.activityInfo)
        writer.name("delReason")
        stringAdapter.toJson(writer, value_.delReason)
        writer.endObject()
    }
}
