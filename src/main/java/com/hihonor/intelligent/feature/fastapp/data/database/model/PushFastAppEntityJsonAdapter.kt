/*
 * Converts PushFastAppEntity to and from JSON with Moshi's streaming API and enforces the entity's
 * two required fields. It keeps a non-null string adapter for notificationId and serviceId and a
 * nullable one for the seven optional fields. fromJson collects every key into nullable locals and
 * throws at once if a required key carries JSON null. After the object closes it throws again if
 * either required key never appeared, and only then builds the entity. toJson writes all nine keys
 * in a fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * PushFastAppEntityJsonAdapter
 */
internal class PushFastAppEntityJsonAdapter(moshi: Moshi) : JsonAdapter<PushFastAppEntity>() {
    /**
     * Index order must match the when branches in fromJson: 0 and 1 are the required keys, and 2
     * through 8 are the optional ones.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("notificationId",
            "serviceId",
            "serviceUid",
            "picIconSmallUrl",
            "cornerMarkUrl",
            "serviceName",
            "brandName",
            "actionList",
            "receiveTime")

    /**
     * Declared as a non-null String adapter, yet fromJson still checks what it returns for null,
     * since a JSON null value can come back through it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(),
            "notificationId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(),
            "serviceUid")

    /**
     * Required fields start as nullable locals so a key that never appears can be told apart from
     * one that was read, until the object ends.
     */
    override fun fromJson(reader: JsonReader): PushFastAppEntity {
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
                // An explicit null fails here: {"notificationId":null} throws unexpectedNull
                // naming notificationId before any later key is read.
                0 -> notificationId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("notificationId", "notificationId", reader)
                1 -> serviceId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("serviceId", "serviceId", reader)
                2 -> serviceUid = nullableStringAdapter.fromJson(reader)
                3 -> picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                4 -> cornerMarkUrl = nullableStringAdapter.fromJson(reader)
                5 -> serviceName = nullableStringAdapter.fromJson(reader)
                6 -> brandName = nullableStringAdapter.fromJson(reader)
                7 -> actionList = nullableStringAdapter.fromJson(reader)
                8 -> receiveTime = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown name and its value are consumed so the next selectName
                    // starts at a key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing required key is caught only here: {"serviceId":"s"} reads without error but
        // then throws missingProperty for notificationId, while absent optional fields simply
        // become null.
        return PushFastAppEntity(notificationId = notificationId
            ?: throw Util.missingProperty("notificationId", "notificationId", reader),
                serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
                serviceUid = serviceUid,
                picIconSmallUrl = picIconSmallUrl,
                cornerMarkUrl = cornerMarkUrl,
                serviceName = serviceName,
                brandName = brandName,
                actionList = actionList,
                receiveTime = receiveTime)
    }

    override fun toJson(writer: JsonWriter, value: PushFastAppEntity?) {
        // Null input throws instead of writing JSON null, so this adapter on its own cannot write
        // a nullable entity.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notificationId")
        // Required fields go through the non-null adapter; optional nulls go through
        // nullableStringAdapter, and whether their keys appear in the output then depends on the
        // writer's serializeNulls setting.
        stringAdapter.toJson(writer, value.notificationId)
        writer.name("serviceId")
        stringAdapter.toJson(writer, value.serviceId)
        writer.name("serviceUid")
        nullableStringAdapter.toJson(writer, value.serviceUid)
        writer.name("picIconSmallUrl")
        nullableStringAdapter.toJson(writer, value.picIconSmallUrl)
        writer.name("cornerMarkUrl")
        nullableStringAdapter.toJson(writer, value.cornerMarkUrl)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, value.serviceName)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, value.brandName)
        writer.name("actionList")
        nullableStringAdapter.toJson(writer, value.actionList)
        writer.name("receiveTime")
        nullableStringAdapter.toJson(writer, value.receiveTime)
        writer.endObject()
    }

    /**
     * 39 is the exact length of GeneratedJsonAdapter(PushFastAppEntity): 21 for the prefix, 17 for
     * the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PushFastAppEntity").append(')')
    }
}
