/*
 * Converts VideoPlayDrawActionJson to and from a JSON object with the keys fromInfoId, eventTime
 * and position. It uses one Moshi adapter per property, each resolved once from the constructor's
 * Moshi and reused by fromJson and toJson, while options holds the key names whose indexes
 * fromJson switches on.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import unnamed.InfoIdJson

/**
 * 视频播放画点JSON生成器
 */
class VideoPlayDrawActionJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<VideoPlayDrawActionJson>() {
    /**
     * The order here fixes the indexes 0, 1 and 2 that selectName returns below, so reordering the
     * keys without reordering the when branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "fromInfoId", "eventTime", "position"
        )

    private val fromInfoIdAdapter: JsonAdapter<InfoIdJson?> =
        moshi.adapter(
            InfoIdJson::class.java,
            emptySet(), "fromInfoId"
        )

    private val eventTimeAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType, emptySet(),
            "eventTime"
        )

    private val positionAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType, emptySet(),
            "position"
        )

    override fun toString(): String =
        "GeneratedJsonAdapter(VideoPlayDrawActionJson)"

    override fun fromJson(reader: JsonReader): VideoPlayDrawActionJson {
        reader.beginObject()
        var fromInfoId: InfoIdJson? = null
        var eventTime: Long? = null
        var position: Int? = null
        // Keys may arrive in any order, and a repeated key overwrites the earlier value;
        // fromInfoId stays null when it is absent or null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> fromInfoId = fromInfoIdAdapter.fromJson(reader)
                1 -> eventTime =
                    eventTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "eventTime", "eventTime", reader
                    )

                2 -> position =
                    positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "position", "position", reader
                    )

                -1 -> {
                    // An unknown key has its name and value consumed together so that the reader
                    // stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // eventTime and position are required: for example {"eventTime":5} reaches this point with
        // position still null and fails with a missing-property error.
        return VideoPlayDrawActionJson(
            fromInfoId = fromInfoId,
            eventTime = eventTime ?: throw Util.missingProperty("eventTime", "eventTime", reader),
            position = position ?: throw Util.missingProperty("position", "position", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VideoPlayDrawActionJson?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // All three keys are written on every call, in the same order as options.
        writer.beginObject()
        writer.name("fromInfoId")
        fromInfoIdAdapter.toJson(writer, value_.fromInfoId)
        writer.name("eventTime")
        eventTimeAdapter.toJson(writer, value_.eventTime)
        writer.name("position")
        positionAdapter.toJson(writer, value_.position)
        writer.endObject()
    }
}
