/*
 * Converts RecentUseIconEntity to and from a flat JSON object of nine string properties. fromJson
 * reads the keys in any order, using the index from selectName to choose which local to fill, and
 * then calls the constructor directly. serviceId and clickTime are required: either one raises a
 * JsonDataException if it is null or absent. The other seven stay null when they are missing.
 * toJson writes all nine names in a fixed order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecentUseIconEntityJsonAdapter(moshi: Moshi) : JsonAdapter<RecentUseIconEntity>() {
    /**
     * The position of each name here is the index that the when branches in fromJson match on, so
     * the list and the branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "serviceUid",
        "clickTime", "picIconSmallUrl", "cornerMarkUrl", "serviceName", "brandName", "clickSource",
        "actionList")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "serviceId")

    /**
     * Both adapters come from the same String lookup and differ only in the property name they are
     * given. Non-null values are enforced by the ?: checks in fromJson, not by the adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "serviceUid")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("RecentUseIconEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): RecentUseIconEntity {
        var serviceId: String? = null
        var serviceUid: String? = null
        var clickTime: String? = null
        var picIconSmallUrl: String? = null
        var cornerMarkUrl: String? = null
        var serviceName: String? = null
        var brandName: String? = null
        var clickSource: String? = null
        var actionList: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped. If a key is repeated, the last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required key fails at once, and the error names both
                // the property and the JSON key.
                0 -> serviceId = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("serviceId", "serviceId", reader)
                1 -> serviceUid = nullableStringAdapter.fromJson(reader)
                2 -> clickTime = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("clickTime", "clickTime", reader)
                3 -> picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                4 -> cornerMarkUrl = nullableStringAdapter.fromJson(reader)
                5 -> serviceName = nullableStringAdapter.fromJson(reader)
                6 -> brandName = nullableStringAdapter.fromJson(reader)
                7 -> clickSource = nullableStringAdapter.fromJson(reader)
                8 -> actionList = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // An absent required key fails here instead. No defaults constructor is needed, because
        // every parameter gets a value and the optional ones are simply null.
        return RecentUseIconEntity(
            serviceId = serviceId ?:
                    throw Util.missingProperty("serviceId", "serviceId", reader),
            serviceUid = serviceUid,
            clickTime = clickTime ?:
                    throw Util.missingProperty("clickTime", "clickTime", reader),
            picIconSmallUrl = picIconSmallUrl,
            cornerMarkUrl = cornerMarkUrl,
            serviceName = serviceName,
            brandName = brandName,
            clickSource = clickSource,
            actionList = actionList
        )
    }

    override fun toJson(writer: JsonWriter, entity: RecentUseIconEntity?) {
        if (entity == null) {
            // A null entity is rejected. Callers that need to write null must wrap this adapter
            // with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write " +
                    "nullable values.")
        }
        writer.beginObject()
        writer.name("serviceId")
        stringAdapter.toJson(writer, entity.serviceId)
        writer.name("serviceUid")
        nullableStringAdapter.toJson(writer, entity.serviceUid)
        writer.name("clickTime")
        stringAdapter.toJson(writer, entity.clickTime)
        writer.name("picIconSmallUrl")
        nullableStringAdapter.toJson(writer, entity.picIconSmallUrl)
        writer.name("cornerMarkUrl")
        nullableStringAdapter.toJson(writer, entity.cornerMarkUrl)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, entity.serviceName)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, entity.brandName)
        writer.name("clickSource")
        nullableStringAdapter.toJson(writer, entity.clickSource)
        writer.name("actionList")
        nullableStringAdapter.toJson(writer, entity.actionList)
        writer.endObject()
    }
}
