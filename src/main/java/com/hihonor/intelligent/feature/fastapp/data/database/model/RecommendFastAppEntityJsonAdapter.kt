/*
 * Reads and writes RecommendFastAppEntity as a JSON object through Moshi. In fromJson, a name
 * table drives a single pass over the object, and three required fields are validated after the
 * pass. toJson emits all fourteen fields in declaration order. Three adapters, built once from the
 * Moshi instance, serve both directions: one for required strings, one for nullable strings and
 * one for the Int position.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * RecommendFastAppEntity 的 Moshi JSON 适配器。
 */
class RecommendFastAppEntityJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendFastAppEntity>() {
    /**
     * Each name's index is its branch number in fromJson's when, for example "categoryId" is index
     * 7 and "multiChannel" is index 13. This list and the branches must change together.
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
        "multiChannel",
    )

    /**
     * Serves the required strings serviceId and categoryId.
     */
    private val serviceIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "serviceId")

    /**
     * Serves all ten nullable strings, from serviceUid through multiChannel.
     */
    private val serviceUidAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "serviceUid")

    /**
     * Serves position, the only numeric field.
     */
    private val positionAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "position")

    /**
     * Every property starts as a nullable local so that a missing key can be detected after the
     * loop. position is Int? here even though the entity holds a non-null Int.
     */
    override fun fromJson(reader: JsonReader): RecommendFastAppEntity {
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
            // Names may arrive in any order, and a repeated name overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume unknown names, so both the name and its whole
                    // value, nested or not, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    serviceId = serviceIdAdapter.fromJson(reader)
                    if (serviceId == null) {
                        throw Util.unexpectedNull(
                            "serviceId",
                            "serviceId",
                            reader,
                        )
                    }
                }

                1 -> serviceUid = serviceUidAdapter.fromJson(reader)
                2 -> {
                    // A JSON null for position is rejected here. A later missing-property error
                    // therefore means the key never appeared at all.
                    position = positionAdapter.fromJson(reader)
                    if (position == null) {
                        throw Util.unexpectedNull("position", "position", reader)
                    }
                }

                3 -> recallChannel = serviceUidAdapter.fromJson(reader)
                4 -> picIconSmallUrl = serviceUidAdapter.fromJson(reader)
                5 -> cornerMarkUrl = serviceUidAdapter.fromJson(reader)
                6 -> serviceName = serviceUidAdapter.fromJson(reader)
                7 -> {
                    // categoryId is required, like serviceId and unlike the other string columns.
                    categoryId = serviceIdAdapter.fromJson(reader)
                    if (categoryId == null) {
                        throw Util.unexpectedNull(
                            "categoryId",
                            "categoryId",
                            reader,
                        )
                    }
                }

                8 -> brandName = serviceUidAdapter.fromJson(reader)
                9 -> actionList = serviceUidAdapter.fromJson(reader)
                // algoId, reqId, algoTraceId and multiChannel are all optional and stay null when
                // absent.
                10 -> algoId = serviceUidAdapter.fromJson(reader)
                11 -> reqId = serviceUidAdapter.fromJson(reader)
                12 -> algoTraceId = serviceUidAdapter.fromJson(reader)
                13 -> multiChannel = serviceUidAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // The checks run in field order after endObject. If several required fields are absent,
        // the error names serviceId first, then position, then categoryId.
        if (serviceId == null) {
            throw Util.missingProperty("serviceId", "serviceId", reader)
        }
        if (position == null) {
            throw Util.missingProperty("position", "position", reader)
        }
        if (categoryId == null) {
            throw Util.missingProperty("categoryId", "categoryId", reader)
        }

        // By this point the three required locals are smart-cast to non-null, which lets them fill
        // the entity's non-null parameters.
        return RecommendFastAppEntity(
            serviceId = serviceId,
            serviceUid = serviceUid,
            position = position,
            recallChannel = recallChannel,
            picIconSmallUrl = picIconSmallUrl,
            cornerMarkUrl = cornerMarkUrl,
            serviceName = serviceName,
            categoryId = categoryId,
            brandName = brandName,
            actionList = actionList,
            algoId = algoId,
            reqId = reqId,
            algoTraceId = algoTraceId,
            multiChannel = multiChannel,
        )
    }

    /**
     * Throws on a null entity instead of writing JSON null; calling nullSafe() on this adapter
     * adds that case.
     */
    override fun toJson(writer: JsonWriter, value_: RecommendFastAppEntity?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // Fields are written under the same names the table reads, so calling fromJson on toJson's
        // output gives back an equal entity.
        writer.beginObject()
        writer.name("serviceId")
        serviceIdAdapter.toJson(writer, value_.serviceId)
        writer.name("serviceUid")
        serviceUidAdapter.toJson(writer, value_.serviceUid)
        writer.name("position")
        positionAdapter.toJson(writer, value_.position)
        writer.name("recallChannel")
        serviceUidAdapter.toJson(writer, value_.recallChannel)
        writer.name("picIconSmallUrl")
        serviceUidAdapter.toJson(writer, value_.picIconSmallUrl)
        writer.name("cornerMarkUrl")
        serviceUidAdapter.toJson(writer, value_.cornerMarkUrl)
        writer.name("serviceName")
        serviceUidAdapter.toJson(writer, value_.serviceName)
        writer.name("categoryId")
        serviceIdAdapter.toJson(writer, value_.categoryId)
        writer.name("brandName")
        serviceUidAdapter.toJson(writer, value_.brandName)
        writer.name("actionList")
        serviceUidAdapter.toJson(writer, value_.actionList)
        writer.name("algoId")
        serviceUidAdapter.toJson(writer, value_.algoId)
        writer.name("reqId")
        serviceUidAdapter.toJson(writer, value_.reqId)
        writer.name("algoTraceId")
        serviceUidAdapter.toJson(writer, value_.algoTraceId)
        // When serializeNulls is off, a null multiChannel, or any other null optional field,
        // writes neither its name nor a value.
        writer.name("multiChannel")
        serviceUidAdapter.toJson(writer, value_.multiChannel)
        writer.endObject()
    }

    /**
     * 44 is the exact result length: 21 for "GeneratedJsonAdapter(", 22 for
     * "RecommendFastAppEntity" and 1 for ")".
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("RecommendFastAppEntity").append(')')
    }
}
