/*
 * Converts a PushIconEntity to and from a JSON object through Moshi. Reading makes one pass over
 * the object's keys, matches each key by its position in the options table, and keeps the values
 * in local variables until the object closes, then builds the entity. notificationId and serviceId
 * must be present and non-null, the other seven fields may be absent or null, and unknown keys are
 * skipped. Writing emits all nine keys in the same order as the options table, using the same two
 * String adapters that reading uses.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class PushIconEntityJsonAdapter(moshi: Moshi) : JsonAdapter<PushIconEntity>() {
    /**
     * selectName returns the index of the matched name in this list, or -1 for any other key, so
     * the order here must match the numbered branches in fromJson; reordering one without the
     * other would put values into the wrong fields.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "notificationId",
        "serviceId",
        "serviceUid",
        "picIconSmallUrl",
        "cornerMarkUrl",
        "serviceName",
        "brandName",
        "actionList",
        "receiveTime",
    )
    /**
     * Serves the two required fields; Moshi's String adapter passes a JSON null through as null,
     * which fromJson then rejects explicitly.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "notificationId")
    /**
     * Shared by all seven optional fields, so a JSON null or a missing key simply leaves that
     * field null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "serviceUid")
    /**
     * If a key appears twice, the later value overwrites the earlier one. A required key that is
     * present but null fails at once with unexpectedNull, while a missing required key fails only
     * after the whole object is read. For example, {"notificationId":"n1"} reads fully, then
     * throws missingProperty for serviceId.
     */
    override fun fromJson(reader: JsonReader): PushIconEntity {
        var notificationId: String? = null
        var serviceId: String? = null
        var serviceUid: String? = null
        var picIconSmallUrl: String? = null
        var cornerMarkUrl: String? = null
        var serviceName: String? = null
        var brandName: String? = null
        var actionList: String? = null
        var receiveTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    notificationId = stringAdapter.fromJson(reader)
                    if (notificationId == null) {
                        throw Util.unexpectedNull("notificationId", "notificationId", reader)
                    }
                }
                1 -> {
                    serviceId = stringAdapter.fromJson(reader)
                    if (serviceId == null) {
                        throw Util.unexpectedNull("serviceId", "serviceId", reader)
                    }
                }
                2 -> serviceUid = nullableStringAdapter.fromJson(reader)
                3 -> picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                4 -> cornerMarkUrl = nullableStringAdapter.fromJson(reader)
                5 -> serviceName = nullableStringAdapter.fromJson(reader)
                6 -> brandName = nullableStringAdapter.fromJson(reader)
                7 -> actionList = nullableStringAdapter.fromJson(reader)
                8 -> receiveTime = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the required-field checks, so the error paths run with the
        // reader past the object's end.
        reader.endObject()
        if (notificationId == null) {
            throw Util.missingProperty("notificationId", "notificationId", reader)
        }
        if (serviceId == null) {
            throw Util.missingProperty("serviceId", "serviceId", reader)
        }
        // Arguments are positional, so their order must follow PushIconEntity's constructor; the
        // null checks above let the two required locals pass as non-null Strings.
        return PushIconEntity(notificationId, serviceId, serviceUid, picIconSmallUrl, cornerMarkUrl, serviceName, brandName, actionList, receiveTime)
    }

    /**
     * A null value throws NullPointerException with this message; callers who need null output
     * must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: PushIconEntity?): Unit = Objects.requireNonNull<PushIconEntity>(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.").let{ writer.beginObject()
        writer.name("notificationId")
        stringAdapter.toJson(writer, it.notificationId)
        writer.name("serviceId")
        stringAdapter.toJson(writer, it.serviceId)
        writer.name("serviceUid")
        nullableStringAdapter.toJson(writer, it.serviceUid)
        writer.name("picIconSmallUrl")
        nullableStringAdapter.toJson(writer, it.picIconSmallUrl)
        writer.name("cornerMarkUrl")
        nullableStringAdapter.toJson(writer, it.cornerMarkUrl)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, it.serviceName)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, it.brandName)
        writer.name("actionList")
        nullableStringAdapter.toJson(writer, it.actionList)
        writer.name("receiveTime")
        nullableStringAdapter.toJson(writer, it.receiveTime)
        writer.endObject()}

    /**
     * The capacity of 36 is the exact length of "GeneratedJsonAdapter(PushIconEntity)": 21
     * characters for the prefix and parenthesis, 14 for the name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PushIconEntity").append(')')
    }
}
