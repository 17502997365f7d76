/*
 * Converts between JSON objects and ServiceInfoJson using Moshi's streaming reader and writer.
 * fromJson walks the object's keys once and matches each against a fixed name table. It hands each
 * value to one of four delegate adapters taken from the Moshi instance at construction, and keeps
 * the results in local variables that become a ServiceInfoJson only after the object closes.
 * serviceId is the one required property and must be present and non-null; the other eleven may be
 * missing or null. toJson writes all twelve names back in table order.
 */
package com.hihonor.intelligent.feature.secondfloor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ServiceInfoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceInfoJson>() {
    /**
     * selectName returns a key's position in this table, so this order must match the numbered
     * branches in fromJson; for example, "weight" at position 4 lands in branch 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options
            .of(
                "id",
                "picIconSmallUrl",
                "serviceId",
                "serviceName",
                "weight",
                "clientId",
                "cornerMarkUrl",
                "brandName",
                "pState",
                "machineCodes",
                "categoryId",
                "skipUrls",
            )

    /**
     * Serves every nullable String property, not only id.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Resolves the same String type as the nullable adapter; the non-null rule for serviceId comes
     * from the checks in fromJson, not from this adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "serviceId")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "machineCodes",
        )

    private val nullableListOfSkipUrlsJsonAdapter: JsonAdapter<List<SkipUrlsJson>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, SkipUrlsJson::class.java),
            emptySet(),
            "skipUrls",
        )

    override fun fromJson(reader: JsonReader): ServiceInfoJson {
        reader.beginObject()
        var id: String? = null
        var picIconSmallUrl: String? = null
        var serviceId: String? = null
        var serviceName: String? = null
        var weight: String? = null
        var clientId: String? = null
        var cornerMarkUrl: String? = null
        var brandName: String? = null
        var pState: String? = null
        var machineCodes: List<String>? = null
        var categoryId: String? = null
        var skipUrls: List<SkipUrlsJson>? = null
        while (reader.hasNext()) {
            // A key seen twice overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)

                1 -> picIconSmallUrl = nullableStringAdapter.fromJson(reader)

                2 -> {
                    // An explicit JSON null for serviceId fails here at once, whereas a missing
                    // key is caught only after the loop.
                    serviceId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("serviceId", "serviceId", reader)
                }

                3 -> serviceName = nullableStringAdapter.fromJson(reader)

                4 -> weight = nullableStringAdapter.fromJson(reader)

                5 -> clientId = nullableStringAdapter.fromJson(reader)

                6 -> cornerMarkUrl = nullableStringAdapter.fromJson(reader)

                7 -> brandName = nullableStringAdapter.fromJson(reader)

                8 -> pState = nullableStringAdapter.fromJson(reader)

                9 -> machineCodes = nullableListOfStringAdapter.fromJson(reader)

                10 -> categoryId = nullableStringAdapter.fromJson(reader)

                11 -> skipUrls = nullableListOfSkipUrlsJsonAdapter.fromJson(reader)

                -1 -> {
                    // Keys outside the table are dropped together with their whole value, nested
                    // objects included, so unknown fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only after endObject, so an object like {"id":"1"} with no serviceId throws a
        // missing-property error here instead of building a ServiceInfoJson.
        val requiredServiceId: String =
            if (serviceId != null) {
                serviceId
            } else {
                throw Util.missingProperty("serviceId", "serviceId", reader)
            }

        return ServiceInfoJson(
            id = id,
            picIconSmallUrl = picIconSmallUrl,
            serviceId = requiredServiceId,
            serviceName = serviceName,
            weight = weight,
            clientId = clientId,
            cornerMarkUrl = cornerMarkUrl,
            brandName = brandName,
            pState = pState,
            machineCodes = machineCodes,
            categoryId = categoryId,
            skipUrls = skipUrls,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        json: ServiceInfoJson?,
    ) {
        // A null value cannot be written as an object; callers that need null output must use the
        // nullSafe() wrapper named in the message.
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, null or not, in table order; whether null entries appear in
        // the output depends on the writer's null-serialization setting.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, json.id)
        writer.name("picIconSmallUrl")
        nullableStringAdapter.toJson(writer, json.picIconSmallUrl)
        writer.name("serviceId")
        stringAdapter.toJson(writer, json.serviceId)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, json.serviceName)
        writer.name("weight")
        nullableStringAdapter.toJson(writer, json.weight)
        writer.name("clientId")
        nullableStringAdapter.toJson(writer, json.clientId)
        writer.name("cornerMarkUrl")
        nullableStringAdapter.toJson(writer, json.cornerMarkUrl)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, json.brandName)
        writer.name("pState")
        nullableStringAdapter.toJson(writer, json.pState)
        writer.name("machineCodes")
        nullableListOfStringAdapter.toJson(writer, json.machineCodes)
        writer.name("categoryId")
        nullableStringAdapter.toJson(writer, json.categoryId)
        writer.name("skipUrls")
        nullableListOfSkipUrlsJsonAdapter.toJson(writer, json.skipUrls)
        writer.endObject()
    }

    /**
     * Capacity 37 is the exact result length: 21 characters of "GeneratedJsonAdapter(", 15 of
     * "ServiceInfoJson" and 1 for the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(37).append("GeneratedJsonAdapter(").append("ServiceInfoJson").append(')').toString()
}
