/*
 * Converts RapidTimeEntity to and from a JSON object using Moshi. fromJson reads fields by name in
 * any order and stores each one in a local nullable variable. It then checks the two required
 * fields, serviceId and clickTime, before it builds the entity. toJson writes all nine fields back
 * under the same names in a fixed order. Both directions share the two String adapters made in the
 * constructor: one for the required columns and one for the nullable ones.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * RapidTimeEntity 的 Moshi JSON 适配器。
 */
class RapidTimeEntityJsonAdapter(moshi: Moshi) : JsonAdapter<RapidTimeEntity>() {
    /**
     * The index of each name here must match a when branch in fromJson, for example 0 is serviceId
     * and 2 is clickTime. Inserting or reordering a name shifts every branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "serviceUid",
        "clickTime", "picIconSmallUrl", "cornerMarkUrl", "serviceName", "brandName", "clickSource",
        "actionList")

    /**
     * Used for both required string fields, serviceId and clickTime.
     */
    private val serviceIdAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "serviceId")

    /**
     * Used for every nullable string field, not only serviceUid.
     */
    private val serviceUidAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "serviceUid")

    /**
     * A field missing from the JSON and a field sent as null both leave an optional variable null.
     * If a name repeats, the last value wins.
     */
    override fun fromJson(reader: JsonReader): RapidTimeEntity {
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
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so the name and then its
                    // value must both be skipped to keep the reader lined up with the next
                    // property.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for a required field fails at once with a JsonDataException,
                // before the rest of the object is read.
                0 -> {
                    serviceId = this.serviceIdAdapter.fromJson(reader)
                    if (serviceId == null) {
                        throw Util.unexpectedNull("serviceId", "serviceId", reader)
                    }
                }
                1 -> serviceUid = this.serviceUidAdapter.fromJson(reader)
                2 -> {
                    // Reuses the required-string adapter because clickTime is non-null in the
                    // entity.
                    clickTime = this.serviceIdAdapter.fromJson(reader)
                    if (clickTime == null) {
                        throw Util.unexpectedNull("clickTime", "clickTime", reader)
                    }
                }
                3 -> picIconSmallUrl = this.serviceUidAdapter.fromJson(reader)
                4 -> cornerMarkUrl = this.serviceUidAdapter.fromJson(reader)
                5 -> serviceName = this.serviceUidAdapter.fromJson(reader)
                6 -> brandName = this.serviceUidAdapter.fromJson(reader)
                7 -> clickSource = this.serviceUidAdapter.fromJson(reader)
                8 -> actionList = this.serviceUidAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // An absent field can only be detected after the whole object is read. That is why these
        // checks come after endObject and raise a missing-property error rather than an
        // unexpected-null one.
        if (serviceId == null) {
            throw Util.missingProperty("serviceId", "serviceId", reader)
        }
        if (clickTime == null) {
            throw Util.missingProperty("clickTime", "clickTime", reader)
        }
        return RapidTimeEntity(
            serviceId = serviceId,
            serviceUid = serviceUid,
            clickTime = clickTime,
            picIconSmallUrl = picIconSmallUrl,
            cornerMarkUrl = cornerMarkUrl,
            serviceName = serviceName,
            brandName = brandName,
            clickSource = clickSource,
            actionList = actionList
        )
    }

    override fun toJson(writer: JsonWriter, value_: RapidTimeEntity?) {
        // Rejects a null entity; callers that want null output must wrap this adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null optional fields go through the writer's null handling, so their names appear only
        // when the writer serializes nulls.
        writer.beginObject()
        writer.name("serviceId")
        this.serviceIdAdapter.toJson(writer, value_.serviceId)
        writer.name("serviceUid")
        this.serviceUidAdapter.toJson(writer, value_.serviceUid)
        writer.name("clickTime")
        this.serviceIdAdapter.toJson(writer, value_.clickTime)
        writer.name("picIconSmallUrl")
        this.serviceUidAdapter.toJson(writer, value_.picIconSmallUrl)
        writer.name("cornerMarkUrl")
        this.serviceUidAdapter.toJson(writer, value_.cornerMarkUrl)
        writer.name("serviceName")
        this.serviceUidAdapter.toJson(writer, value_.serviceName)
        writer.name("brandName")
        this.serviceUidAdapter.toJson(writer, value_.brandName)
        writer.name("clickSource")
        this.serviceUidAdapter.toJson(writer, value_.clickSource)
        writer.name("actionList")
        this.serviceUidAdapter.toJson(writer, value_.actionList)
        writer.endObject()
    }

    /**
     * The capacity of 37 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 15
     * for "RapidTimeEntity" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("RapidTimeEntity").append(')') }
}
