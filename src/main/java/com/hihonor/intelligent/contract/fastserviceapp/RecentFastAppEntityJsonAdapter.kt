/*
 * Converts RecentFastAppEntity to and from a JSON object with streaming code in the shape Moshi
 * generates, using the name-plus-JsonAdapter naming and Moshi constructor that Moshi looks for on
 * @JsonClass(generateAdapter = true) types. fromJson reads matched names into local variables,
 * then checks required fields and builds the entity; toJson writes the nine properties back under
 * the same names.
 */
package com.hihonor.intelligent.contract.fastserviceapp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * 最近使用表 json adapter
 */
class RecentFastAppEntityJsonAdapter(moshi: Moshi) : JsonAdapter<RecentFastAppEntity>() {
    /**
     * The position of each name here is the index selectName returns, and the when branches in
     * fromJson are keyed by those indices, so inserting or reordering a name means renumbering the
     * branches too.
     */
    private val options = JsonReader.Options.of(
        "serviceId",
        "clickTime",
        "clickSource",
        "picIconSmallUrl",
        "cornerMarkUrl",
        "serviceName",
        "categoryId",
        "brandName",
        "actionlist",
    )
    /**
     * Both adapters are requested for String with no qualifiers, so they differ only in Kotlin
     * type; rejecting JSON null for required fields is done by the unexpectedNull checks in
     * fromJson, and the third argument is only the field name Moshi reports in errors.
     */
    private val nonNullStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "serviceId")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "clickSource")

    override fun fromJson(reader: JsonReader): RecentFastAppEntity? {
        reader.beginObject()
        var serviceId: String? = null
        var clickTime: String? = null
        var clickSource: String? = null
        var picIconSmallUrl: String? = null
        var cornerMarkUrl: String? = null
        var serviceName: String? = null
        var categoryId: String? = null
        var brandName: String? = null
        var actionlist: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its value are skipped; for example, an extra key "foo": [1,2] is dropped
                    // whole.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }

                0 -> {
                    serviceId = nonNullStringAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails here at once, while an
                    // absent field is caught later by missingProperty; a repeated key simply
                    // overwrites the earlier value.
                    serviceId ?: throw unexpectedNull("serviceId", "serviceId", reader)
                }

                1 -> {
                    clickTime = nonNullStringAdapter.fromJson(reader)
                    clickTime ?: throw unexpectedNull("clickTime", "clickTime", reader)
                }

                2 -> {
                    // For optional fields, an absent key and an explicit null both leave the
                    // variable null.
                    clickSource = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    cornerMarkUrl = nullableStringAdapter.fromJson(reader)
                }

                5 -> {
                    serviceName = nullableStringAdapter.fromJson(reader)
                }

                6 -> {
                    categoryId = nonNullStringAdapter.fromJson(reader)
                    categoryId ?: throw unexpectedNull("categoryId", "categoryId", reader)
                }

                7 -> {
                    brandName = nullableStringAdapter.fromJson(reader)
                }

                8 -> {
                    actionlist = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Required fields are checked in argument order, so {"serviceId":"a","categoryId":"c"}
        // fails with missingProperty for clickTime.
        return RecentFastAppEntity(
            serviceId = serviceId ?: throw missingProperty("serviceId", "serviceId", reader),
            clickTime = clickTime ?: throw missingProperty("clickTime", "clickTime", reader),
            clickSource = clickSource,
            picIconSmallUrl = picIconSmallUrl,
            cornerMarkUrl = cornerMarkUrl,
            serviceName = serviceName,
            categoryId = categoryId ?: throw missingProperty(
                "categoryId",
                "categoryId",
                reader
            ),
            brandName = brandName,
            actionlist = actionlist,
        )
    }

    /**
     * A null value throws instead of writing JSON null; all nine names are written, and whether a
     * null optional value appears in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: RecentFastAppEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("serviceId")
            nonNullStringAdapter.toJson(writer, value.serviceId)
            writer.name("clickTime")
            nonNullStringAdapter.toJson(writer, value.clickTime)
            writer.name("clickSource")
            nullableStringAdapter.toJson(writer, value.clickSource)
            writer.name("picIconSmallUrl")
            nullableStringAdapter.toJson(writer, value.picIconSmallUrl)
            writer.name("cornerMarkUrl")
            nullableStringAdapter.toJson(writer, value.cornerMarkUrl)
            writer.name("serviceName")
            nullableStringAdapter.toJson(writer, value.serviceName)
            writer.name("categoryId")
            nonNullStringAdapter.toJson(writer, value.categoryId)
            writer.name("brandName")
            nullableStringAdapter.toJson(writer, value.brandName)
            writer.name("actionlist")
            nullableStringAdapter.toJson(writer, value.actionlist)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // 41 is the exact length of "GeneratedJsonAdapter(RecentFastAppEntity)": 21 + 19 + 1.
        return buildString(41) {
            append("GeneratedJsonAdapter(")
            append("RecentFastAppEntity")
            append(')')
        }
    }
}
