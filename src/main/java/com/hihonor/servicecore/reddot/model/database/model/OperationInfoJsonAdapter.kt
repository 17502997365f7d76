/*
 * Converts OperationInfo to and from JSON objects with Moshi, passing each field to a per-type
 * adapter built once at construction. Reading matches each key against a fixed option list and
 * keeps the values in nullable locals. The object is built only after the closing brace, so key
 * order in the input does not matter. Writing emits the nine fields in declaration order.
 */
package com.hihonor.servicecore.reddot.model.database.model

import com.hihonor.servicecore.reddot.bean.ActivityInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class OperationInfoJsonAdapter(moshi: Moshi): JsonAdapter<OperationInfo>() {
    /**
     * activityInfo is the only field whose JSON null is accepted. The last argument is the
     * property name used in error reports.
     */
    private val nullableActivityInfoAdapter = moshi.adapter<ActivityInfo?>(
        ActivityInfo::class.java, emptySet(),"activityInfo")
    /**
     * Shared by expireTime and exposureTime, although only the first name is passed.
     */
    private val longAdapter = moshi.adapter<Long>(
        Long::class.java, emptySet(),"expireTime")
    /**
     * selectName returns the index of a name in this list, so the when branches 0 to 8 in fromJson
     * depend on this exact order.
     */
    private val options = JsonReader.Options.of("id", "location", "relativeId", "activityInfo",
        "exposureCount", "clickStatus", "expireTime", "exposureTime", "sortIndex")
    /**
     * Shared by id, location and relativeId.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java, emptySet(), "id")
    /**
     * Shared by exposureCount, clickStatus and sortIndex.
     */
    private val intAdapter = moshi.adapter<Int>(
        Int::class.java, emptySet(), "exposureCount")
    override fun toString(): String {
        // A capacity of 35 fits "GeneratedJsonAdapter(" (21 characters), plus "OperationInfo"
        // (13), plus ")" (1).
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("OperationInfo").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): OperationInfo {
        // Each local stays null until its key is read, which is how a missing key is detected
        // after the loop. A repeated key overwrites the earlier value.
        var id: String? = null
        var location: String? = null
        var relativeId: String? = null
        var activityInfo: ActivityInfo? = null
        var exposureCount: Int? = null
        var clickStatus: Int? = null
        var expireTime: Long? = null
        var exposureTime: Long? = null
        var sortIndex: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required key whose value is JSON null fails here at once with unexpectedNull.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> location = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location", "location", reader)
                2 -> relativeId = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("relativeId", "relativeId", reader)
                // No null check here, so an absent key and an explicit null both leave
                // activityInfo null.
                3 -> activityInfo = nullableActivityInfoAdapter.fromJson(reader)
                4 -> exposureCount = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("exposureCount", "exposureCount", reader)
                5 -> clickStatus = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("clickStatus", "clickStatus", reader)
                6 -> expireTime = longAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("expireTime", "expireTime", reader)
                7 -> exposureTime = longAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("exposureTime", "exposureTime", reader)
                8 -> sortIndex = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("sortIndex", "sortIndex", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value must be consumed. For {"extra":1}, leaving the 1
                    // unread would put a value where the next selectName expects a name.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so the reader sits after this object when it returns.
        reader.endObject()
        // Any required key never seen throws missingProperty here. For example, input without
        // sortIndex gets through the loop but fails at this point.
        return OperationInfo(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            location = location ?: throw Util.missingProperty("location", "location", reader),
            relativeId = relativeId ?: throw Util.missingProperty("relativeId", "relativeId", reader),
            activityInfo = activityInfo,
            exposureCount = exposureCount ?:
            throw Util.missingProperty("exposureCount", "exposureCount", reader),
            clickStatus = clickStatus ?: throw Util.missingProperty("clickStatus", "clickStatus", reader),
            expireTime = expireTime ?: throw Util.missingProperty("expireTime", "expireTime", reader),
            exposureTime = exposureTime ?:
            throw Util.missingProperty("exposureTime", "exposureTime", reader),
            sortIndex = sortIndex ?: throw Util.missingProperty("sortIndex", "sortIndex", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: OperationInfo?) {
        // A null OperationInfo is rejected. Callers that want null output wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list. A null activityInfo is still
        // handed to its adapter, and whether its key appears then depends on the writer's null
        // setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("location")
        stringAdapter.toJson(writer, value.location)
        writer.name("relativeId")
        stringAdapter.toJson(writer, value.relativeId)
        writer.name("activityInfo")
        nullableActivityInfoAdapter.toJson(writer, value.activityInfo)
        writer.name("exposureCount")
        intAdapter.toJson(writer, value.exposureCount)
        writer.name("clickStatus")
        intAdapter.toJson(writer, value.clickStatus)
        writer.name("expireTime")
        longAdapter.toJson(writer, value.expireTime)
        writer.name("exposureTime")
        longAdapter.toJson(writer, value.exposureTime)
        writer.name("sortIndex")
        intAdapter.toJson(writer, value.sortIndex)
        writer.endObject()
    }
}
