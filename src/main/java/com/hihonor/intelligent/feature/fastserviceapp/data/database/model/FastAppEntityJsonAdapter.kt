/*
 * Converts FastAppEntity to and from a JSON object with Moshi, one field at a time. fromJson
 * matches each key against the options table, and the index it gets picks a branch of the when.
 * Unknown keys are skipped. serviceId and categoryId are read with the non-null string adapter and
 * must be present and non-null. The other ten fields use the nullable adapter and may be absent.
 * toJson writes the same twelve names in declaration order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * 闪应用实体类的 JSON 适配器
 *
 */
public class FastAppEntityJsonAdapter(moshi: Moshi) : JsonAdapter<FastAppEntity>() {
    /**
     * selectName returns a key's position in this list, so reordering or inserting names means
     * renumbering the when branches in fromJson to match. For example, "categoryId" sits at index
     * 4 and lands in branch 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "serviceId", "picIconSmallUrl", "cornerMarkUrl",
        "serviceName", "categoryId", "brandName", "algoTraceId", "algoId", "brief", "adaptUserType", "pState",
        "actionlist"
    )

    /**
     * Used only for the two required fields. If this adapter returns null for one of them,
     * fromJson throws through unexpectedNull instead of storing the null.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "serviceId")

    /**
     * Shared by the ten optional fields, so whatever it returns, including null, is stored as
     * read.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "picIconSmallUrl")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("FastAppEntity").append(')')
    }

    /**
     * Every local starts as null, so a required field that is still null after the loop means its
     * key never appeared. If the same key appears twice, the later value overwrites the earlier
     * one.
     */
    override fun fromJson(reader: JsonReader): FastAppEntity {
        reader.beginObject()
        var serviceId: String? = null
        var picIconSmallUrl: String? = null
        var cornerMarkUrl: String? = null
        var serviceName: String? = null
        var categoryId: String? = null
        var brandName: String? = null
        var algoTraceId: String? = null
        var algoId: String? = null
        var brief: String? = null
        var adaptUserType: String? = null
        var pState: String? = null
        var actionlist: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // This throw covers a serviceId key whose value is null. A serviceId key that is
                // missing entirely is reported after the loop by missingProperty.
                0 -> serviceId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("serviceId", "serviceId", reader)
                1 -> picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                2 -> cornerMarkUrl = nullableStringAdapter.fromJson(reader)
                3 -> serviceName = nullableStringAdapter.fromJson(reader)
                4 -> categoryId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("categoryId", "categoryId", reader)
                5 -> brandName = nullableStringAdapter.fromJson(reader)
                6 -> algoTraceId = nullableStringAdapter.fromJson(reader)
                7 -> algoId = nullableStringAdapter.fromJson(reader)
                8 -> brief = nullableStringAdapter.fromJson(reader)
                9 -> adaptUserType = nullableStringAdapter.fromJson(reader)
                10 -> pState = nullableStringAdapter.fromJson(reader)
                11 -> actionlist = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // 未知字段直接跳过
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Optional fields absent from the JSON stay null. For example,
        // {"serviceId":"a","categoryId":"b"} yields an entity with those two ids and ten null
        // fields.
        return FastAppEntity(
            serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
            picIconSmallUrl = picIconSmallUrl,
            cornerMarkUrl = cornerMarkUrl,
            serviceName = serviceName,
            categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
            brandName = brandName,
            algoTraceId = algoTraceId,
            algoId = algoId,
            brief = brief,
            adaptUserType = adaptUserType,
            pState = pState,
            actionlist = actionlist
        )
    }

    /**
     * Unlike fromJson, this method rejects a null entity outright.
     */
    override fun toJson(writer: JsonWriter, value_: FastAppEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Key names are written literally here, so renaming a JSON key means changing it both in
        // options and in these name calls.
        writer.beginObject()
        writer.name("serviceId")
        stringAdapter.toJson(writer, value_.serviceId)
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
        writer.name("algoTraceId")
        nullableStringAdapter.toJson(writer, value_.algoTraceId)
        writer.name("algoId")
        nullableStringAdapter.toJson(writer, value_.algoId)
        writer.name("brief")
        nullableStringAdapter.toJson(writer, value_.brief)
        writer.name("adaptUserType")
        nullableStringAdapter.toJson(writer, value_.adaptUserType)
        writer.name("pState")
        nullableStringAdapter.toJson(writer, value_.pState)
        writer.name("actionlist")
        nullableStringAdapter.toJson(writer, value_.actionlist)
        writer.endObject()
    }
}
