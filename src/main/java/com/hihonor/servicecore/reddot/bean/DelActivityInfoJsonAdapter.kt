/*
 * Moshi adapter that reads a JSON object into a DelActivityInfo and writes it back, treating all
 * three strings as required. fromJson reads each known key with one shared non-null string adapter
 * and skips other keys. It fails in two places: an explicit JSON null throws as soon as it is
 * read, and a key that never appeared throws only after the object is closed, when the constructor
 * arguments are resolved. toJson writes the three keys in options order and throws on a null
 * value.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DelActivityInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DelActivityInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("activityId", "activityType",
            "delReason")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "activityId")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DelActivityInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): DelActivityInfo {
        var activityId: String? = null
        var activityType: String? = null
        var delReason: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for this key throws at once through unexpectedNull instead of
                // being stored.
                0 -> activityId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("activityId", "activityId", reader)
                1 -> activityType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("activityType", "activityType", reader)
                2 -> delReason = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("delReason", "delReason", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared is still null here and throws through missingProperty;
        // arguments resolve in order, so an object holding only activityId fails on activityType.
        return DelActivityInfo(
                activityId = activityId ?: throw Util.missingProperty("activityId", "activityId",
                        reader),
                activityType = activityType ?: throw Util.missingProperty("activityType",
                        "activityType", reader),
                delReason = delReason ?: throw Util.missingProperty("delReason", "delReason",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DelActivityInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("activityId")
        stringAdapter.toJson(writer, value_.activityId)
        writer.name("activityType")
        stringAdapter.toJson(writer, value_.activityType)
        writer.name("delReason")
        stringAdapter.toJson(writer, value_.delReason)
        writer.endObject()
    }
}
