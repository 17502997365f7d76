/*
 * Converts DiyFastAppEntity to and from a JSON object with Moshi and enforces its three non-null
 * properties. fromJson reads names in any order into nullable locals. It rejects an explicit null
 * for serviceId, position or categoryId as soon as it is read, and a missing one only after the
 * whole object is consumed. toJson writes all fourteen properties in declaration order. The
 * constructor resolves the three child adapters once, and both directions share them.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DiyFastAppEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DiyFastAppEntity>() {
    /**
     * Indices here are the values the when branches in fromJson match, from 0 for serviceId to 13
     * for multiChannel, so the list and the branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "serviceUid",
        "position", "recallChannel", "picIconSmallUrl", "cornerMarkUrl", "serviceName",
        "categoryId", "brandName", "actionList", "algoId", "reqId", "algoTraceId",
        "multiChannel")

    /**
     * Used only for the non-null serviceId and categoryId. A JSON null read through it comes back
     * as null, which fromJson turns into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "serviceId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "serviceUid")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "position")

    /**
     * Locals start as null so the constructor call can tell an absent name from one that was read.
     * A repeated name overwrites its local, so the last value wins.
     */
    override fun fromJson(reader: JsonReader): DiyFastAppEntity {
        var serviceId: String? = null
        var serviceUid: String? = null
        var position: Int? = null
        var recallChannel: String? = null
        var picIconSmallUrl: String? = null
        var cornerMarkUrl: String? = null
        var serviceName: String? = null
        var categoryId: String? = null
        var brandName: String? = null
        var actionList: String? = null
        var algoId: String? = null
        var reqId: String? = null
        var algoTraceId: String? = null
        var multiChannel: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unmatched name makes selectName return -1 without consuming it, so the -1 branch
            // skips the name and then its value.
            when (reader.selectName(options)) {
                // An explicit null for a required name fails here with Util.unexpectedNull, before
                // the rest of the object is read.
                0 -> serviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceId",
                        "serviceId", reader)
                1 -> serviceUid = nullableStringAdapter.fromJson(reader)
                2 -> position = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
                        "position", reader)
                3 -> recallChannel = nullableStringAdapter.fromJson(reader)
                4 -> picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                5 -> cornerMarkUrl = nullableStringAdapter.fromJson(reader)
                6 -> serviceName = nullableStringAdapter.fromJson(reader)
                7 -> categoryId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId",
                        "categoryId", reader)
                8 -> brandName = nullableStringAdapter.fromJson(reader)
                9 -> actionList = nullableStringAdapter.fromJson(reader)
                10 -> algoId = nullableStringAdapter.fromJson(reader)
                11 -> reqId = nullableStringAdapter.fromJson(reader)
                12 -> algoTraceId = nullableStringAdapter.fromJson(reader)
                13 -> multiChannel = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required local that is still null means its name never appeared. Arguments are
        // evaluated in order, so an empty object fails with missingProperty for serviceId, and an
        // object with only serviceId fails for position.
        return DiyFastAppEntity(
            serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId",
                    reader),
            serviceUid = serviceUid,
            position = position ?: throw Util.missingProperty("position", "position", reader),
            recallChannel = recallChannel,
            picIconSmallUrl = picIconSmallUrl,
            cornerMarkUrl = cornerMarkUrl,
            serviceName = serviceName,
            categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId",
                    reader),
            brandName = brandName,
            actionList = actionList,
            algoId = algoId,
            reqId = reqId,
            algoTraceId = algoTraceId,
            multiChannel = multiChannel
        )
    }

    /**
     * A null entity is rejected rather than written as JSON null. The non-null stringAdapter
     * serves serviceId and categoryId, and the remaining strings go through nullableStringAdapter,
     * which can write null.
     */
    override fun toJson(writer: JsonWriter, value_: DiyFastAppEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceId")
        stringAdapter.toJson(writer, value_.serviceId)
        writer.name("serviceUid")
        nullableStringAdapter.toJson(writer, value_.serviceUid)
        writer.name("position")
        intAdapter.toJson(writer, value_.position)
        writer.name("recallChannel")
        nullableStringAdapter.toJson(writer, value_.recallChannel)
        writer.name("picIconSmallUrl")
        nullableStringAdapter.toJson(writer, value_.picIconSmallUrl)
        writer.name("cornerMarkUrl")
        nullableStringAdapter.toJson(writer, value_.cornerMarkUrl)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, value_.serviceName)
        writer.name("categoryId")
        stringAdapter.toJson(writer, value_.categoryId)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, value_.brandName)
        writer.name("actionList")
        nullableStringAdapter.toJson(writer, value_.actionList)
        writer.name("algoId")
        nullableStringAdapter.toJson(writer, value_.algoId)
        writer.name("reqId")
        nullableStringAdapter.toJson(writer, value_.reqId)
        writer.name("algoTraceId")
        nullableStringAdapter.toJson(writer, value_.algoTraceId)
        writer.name("multiChannel")
        nullableStringAdapter.toJson(writer, value_.multiChannel)
        writer.endObject()
    }

    /**
     * The capacity 38 equals the result length: 21 characters for "GeneratedJsonAdapter(", 16 for
     * "DiyFastAppEntity" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("DiyFastAppEntity").append(')')
        }
}
