/*
 * Converts ColdFastAppEntity to and from a JSON object with fourteen named fields, using Moshi's
 * streaming reader and writer. fromJson matches each name against options by index and fills
 * nullable locals. It builds the entity only once the object is closed, so it can tell an absent
 * field from one set to null. serviceId, position and categoryId must be present and non-null,
 * while the other eleven fields accept null or absence. toJson writes the same fields in the same
 * order as options.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ColdFastAppEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ColdFastAppEntity>() {
    /**
     * Each name's position here is the index selectName returns in fromJson, so reordering or
     * inserting a name means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
      "serviceId",
      "serviceUid",
      "position",
      "recallChannel",
      "picIconSmallUrl",
      "cornerMarkUrl",
      "serviceName",
      "categoryId",
      "brandName",
      "actionList",
      "algoId",
      "reqId",
      "algoTraceId",
      "multiChannel"
    )

    /**
     * Shared by the two required string fields, serviceId and categoryId; the Elvis checks in
     * fromJson reject any null it returns.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "serviceId")

    /**
     * Reads the eleven optional string fields, where a JSON null is kept as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "serviceUid")

    /**
     * Used only for position; a JSON null or an absent value is rejected rather than defaulted to
     * zero.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "position")

    /**
     * The capacity is the exact result length: 21 characters for the prefix, 17 for the class name
     * and 1 for the closing parenthesis make 39.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ColdFastAppEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): ColdFastAppEntity {
        // Every local starts as null, so after the loop null means the name never appeared, which
        // drives the missingProperty checks below.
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
            // A name seen twice is read twice and the later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required field fails here, at the point of reading,
                // with unexpectedNull, before the rest of the object is consumed.
                0 -> serviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "serviceId", "serviceId", reader)
                1 -> serviceUid = nullableStringAdapter.fromJson(reader)
                2 -> position = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
                    "position", reader)
                3 -> recallChannel = nullableStringAdapter.fromJson(reader)
                4 -> picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                5 -> cornerMarkUrl = nullableStringAdapter.fromJson(reader)
                6 -> serviceName = nullableStringAdapter.fromJson(reader)
                7 -> categoryId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "categoryId", "categoryId", reader)
                8 -> brandName = nullableStringAdapter.fromJson(reader)
                9 -> actionList = nullableStringAdapter.fromJson(reader)
                10 -> algoId = nullableStringAdapter.fromJson(reader)
                11 -> reqId = nullableStringAdapter.fromJson(reader)
                12 -> algoTraceId = nullableStringAdapter.fromJson(reader)
                13 -> multiChannel = nullableStringAdapter.fromJson(reader)
                else -> {
                }
            }
          }
        // Consumes the closing brace before any missing-field check, so a complete object leaves
        // the reader just past it.
        reader.endObject()
        // For example, {"serviceId":"a","position":3,"categoryId":"c","x":1} skips x and yields an
        // entity with all optional fields null, while omitting position throws missingProperty
        // naming it.
        return ColdFastAppEntity(
            serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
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
     * Writes all fourteen fields in options order; a null entity itself is refused.
     */
    override fun toJson(writer: JsonWriter, value: ColdFastAppEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
            writer.beginObject()
        writer.name("serviceId")
        stringAdapter.toJson(writer, value.serviceId)
        writer.name("serviceUid")
        nullableStringAdapter.toJson(writer, value.serviceUid)
        writer.name("position")
        intAdapter.toJson(writer, value.position)
        writer.name("recallChannel")
        nullableStringAdapter.toJson(writer, value.recallChannel)
        writer.name("picIconSmallUrl")
        nullableStringAdapter.toJson(writer, value.picIconSmallUrl)
        writer.name("cornerMarkUrl")
        nullableStringAdapter.toJson(writer, value.cornerMarkUrl)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, value.serviceName)
        writer.name("categoryId")
        stringAdapter.toJson(writer, value.categoryId)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, value.brandName)
        writer.name("actionList")
        nullableStringAdapter.toJson(writer, value.actionList)
        writer.name("algoId")
        nullableStringAdapter.toJson(writer, value.algoId)
        writer.name("reqId")
        nullableStringAdapter.toJson(writer, value.reqId)
        writer.name("algoTraceId")
        nullableStringAdapter.toJson(writer, value.algoTraceId)
        writer.name("multiChannel")
        nullableStringAdapter.toJson(writer, value.multiChannel)
        writer.endObject()
      }
}
