/*
 * Reads and writes RapidFastAppEntity as a flat JSON object of twelve string fields, using
 * adapters taken from the Moshi instance it is built with. The @JsonClass annotation on the entity
 * lets Moshi find this class by its name. While reading, keys may arrive in any order and are
 * collected into locals. The entity is built only after the object closes, so the presence of
 * serviceId and categoryId can be checked first. Writing emits every field in a fixed order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RapidFastAppEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RapidFastAppEntity>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson must follow this order. Adding a field means adding its name here and a matching
     * branch.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of(
        "serviceId",
        "picIconSmallUrl",
        "cornerMarkUrl",
        "serviceName",
        "categoryId",
        "brandName",
        "algoTraceId",
        "algoId",
        "brief",
        "adaptUserType",
        "pState",
        "actionlist"
    )

    /**
     * Used for serviceId and categoryId, whose nulls are rejected in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "serviceId"
    )

    /**
     * Serves the ten nullable fields, and a JSON null for any of them is kept as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "picIconSmallUrl"
    )

    override fun fromJson(reader: JsonReader): RapidFastAppEntity {
        // Every local starts as null, so a key absent from the input stays null. For the two
        // required fields, that case is caught after the loop.
        var localserviceId: String? = null
        var localpicIconSmallUrl: String? = null
        var localcornerMarkUrl: String? = null
        var localserviceName: String? = null
        var localcategoryId: String? = null
        var localbrandName: String? = null
        var localalgoTraceId: String? = null
        var localalgoId: String? = null
        var localbrief: String? = null
        var localadaptUserType: String? = null
        var local_Pstate: String? = null
        var localactionlist: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
                when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped, name and value together, so extra fields in the
                    // input do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for serviceId fails here at once, reporting the reader's path,
                    // instead of waiting for the missing-property check.
                    localserviceId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("serviceId", "serviceId", reader)
                }
                1 -> {
                    localpicIconSmallUrl = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    localcornerMarkUrl = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    localserviceName = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    localcategoryId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("categoryId", "categoryId", reader)
                }
                5 -> {
                    localbrandName = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    localalgoTraceId = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    localalgoId = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    localbrief = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    localadaptUserType = nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    local_Pstate = nullableStringAdapter.fromJson(reader)
                }
                11 -> {
                    // A repeated key overwrites its earlier value, so the last occurrence wins;
                    // for example, with two actionlist entries the second is kept.
                    localactionlist = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // A required field never seen in the object throws here. For example,
        // {"serviceId":"a","x":1} skips x and then fails for categoryId, while adding
        // "categoryId":"c" yields an entity with a, c and ten nulls.
        val serviceId= localserviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader)
        val categoryId= localcategoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader)
        return RapidFastAppEntity(
            serviceId = serviceId,
            picIconSmallUrl = localpicIconSmallUrl,
            cornerMarkUrl = localcornerMarkUrl,
            serviceName = localserviceName,
            categoryId = categoryId,
            brandName = localbrandName,
            algoTraceId = localalgoTraceId,
            algoId = localalgoId,
            brief = localbrief,
            adaptUserType = localadaptUserType,
            pState = local_Pstate,
            actionlist = localactionlist
        )
    }

    override fun toJson(jsonWriter: JsonWriter, entity: RapidFastAppEntity?) {
        // A null entity is refused rather than written as JSON null, and the message points
        // callers to nullSafe for that case.
        if (entity == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All twelve names are written in the same order as options. Nullable fields pass null
        // through the nullable adapter, so whether they appear depends on the writer's
        // null-serialization setting.
        jsonWriter.beginObject()

        jsonWriter.name("serviceId")
        stringAdapter.toJson(jsonWriter, entity.serviceId)

        jsonWriter.name("picIconSmallUrl")
        nullableStringAdapter.toJson(jsonWriter, entity.picIconSmallUrl)

        jsonWriter.name("cornerMarkUrl")
        nullableStringAdapter.toJson(jsonWriter, entity.cornerMarkUrl)

        jsonWriter.name("serviceName")
        nullableStringAdapter.toJson(jsonWriter, entity.serviceName)

        jsonWriter.name("categoryId")
        stringAdapter.toJson(jsonWriter, entity.categoryId)

        jsonWriter.name("brandName")
        nullableStringAdapter.toJson(jsonWriter, entity.brandName)

        jsonWriter.name("algoTraceId")
        nullableStringAdapter.toJson(jsonWriter, entity.algoTraceId)

        jsonWriter.name("algoId")
        nullableStringAdapter.toJson(jsonWriter, entity.algoId)

        jsonWriter.name("brief")
        nullableStringAdapter.toJson(jsonWriter, entity.brief)

        jsonWriter.name("adaptUserType")
        nullableStringAdapter.toJson(jsonWriter, entity.adaptUserType)

        jsonWriter.name("pState")
        nullableStringAdapter.toJson(jsonWriter, entity.pState)

        jsonWriter.name("actionlist")
        nullableStringAdapter.toJson(jsonWriter, entity.actionlist)

        jsonWriter.endObject()
    }

    override fun toString(): String {
        // Returns the fixed text GeneratedJsonAdapter(RapidFastAppEntity).
        return StringBuilder(40)
            .append("GeneratedJsonAdapter(")
            .append("RapidFastAppEntity")
            .append(')')
            .toString()
    }
}
