/*
 * Converts PushIconBaseInfo to and from a JSON object with five keys. fromJson reads the keys in
 * any order through an option table. It sends the four string fields to one shared nullable String
 * adapter and categoryInfo to a nullable PushCategoryInfo adapter, both obtained from Moshi at
 * construction. toJson writes all five keys in the table's order. The JSON key cpId and the
 * property linkType are linked only by the matching positions in these two methods.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class PushIconBaseInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushIconBaseInfo>() {
    /**
     * Positions 0 to 4 are the branch numbers in fromJson. Reordering this list without changing
     * the branches would put values into the wrong properties.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of(
                    "serviceId",
                    "serviceUid",
                    "cpId",
                    "iconSize",
                    "categoryInfo",
                )

    /**
     * Reused for serviceId, serviceUid, linkType and iconSize.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(),
                "serviceId",
                )

    private val nullablePushCategoryInfoAdapter: JsonAdapter<PushCategoryInfo?> =
        moshi.adapter(PushCategoryInfo::class.java, emptySet(),
                "categoryInfo",
                )

    /**
     * 38 is the exact length of the result: 21 characters for the prefix, 16 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("PushIconBaseInfo")
            append(')')
        }


    override fun fromJson(reader: JsonReader): PushIconBaseInfo {
        var serviceId: String? = null
        var serviceUid: String? = null
        var linkType: String? = null
        var iconSize: String? = null
        var categoryInfo: PushCategoryInfo? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> serviceId = nullableStringAdapter.fromJson(reader)
                1 -> serviceUid = nullableStringAdapter.fromJson(reader)
                // Position 2 is the cpId key, so its value lands in linkType.
                2 -> linkType = nullableStringAdapter.fromJson(reader)
                3 -> iconSize = nullableStringAdapter.fromJson(reader)
                4 -> categoryInfo = nullablePushCategoryInfoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are discarded together with their whole value, including any
                    // nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key that is missing from the input, or present with a JSON null, yields null here.
        return PushIconBaseInfo(
            serviceId = serviceId,
            serviceUid = serviceUid,
            linkType = linkType,
            iconSize = iconSize,
            categoryInfo = categoryInfo,
        )
    }


    override fun toJson(writer: JsonWriter, value: PushIconBaseInfo?) {
        // Writing a null object throws. nullSafe() is required wherever null must be written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("serviceId")
        nullableStringAdapter.toJson(writer, value.serviceId)
        writer.name("serviceUid")
        nullableStringAdapter.toJson(writer, value.serviceUid)
        // linkType is written under cpId, so reading it back puts it in the same property.
        writer.name("cpId")
        nullableStringAdapter.toJson(writer, value.linkType)
        writer.name("iconSize")
        nullableStringAdapter.toJson(writer, value.iconSize)
        writer.name("categoryInfo")
        // Null properties are still passed to their adapters. Whether the key then appears depends
        // on how the writer handles nulls.
        nullablePushCategoryInfoAdapter.toJson(writer, value.categoryInfo)
        writer.endObject()
	}

}
