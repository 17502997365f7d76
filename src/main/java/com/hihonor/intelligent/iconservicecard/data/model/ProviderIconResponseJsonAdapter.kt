/*
 * Reads and writes ProviderIconResponse as a JSON object with the thirteen keys listed in options.
 * fromJson collects each known key into a local variable and skips unknown keys. After the object
 * closes, it checks that both required fields were seen before it builds the instance. toJson
 * writes every key in the same fixed order. A name's index in options is its case number in
 * fromJson, so the list and the when branches must change together.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProviderIconResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProviderIconResponse>() {

    /**
     * Order matters: selectName returns the position in this list, so "categoryId" gives 6, which
     * the when in fromJson sends to the categoryId branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "serviceId",
        "serviceUid",
        "recallChannel",
        "picIconSmallUrl",
        "cornerMarkUrl",
        "serviceName",
        "categoryId",
        "brandName",
        "actionlist",
        "algoId",
        "reqId",
        "algoTraceId",
        "multiChannel"
    )
    /**
     * Both adapters come from the same String lookup; this class treats stringAdapter results as
     * required and checks them for null itself.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "serviceId")
    /**
     * Used for the eleven optional keys, so a JSON null or an absent key leaves the field null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "serviceUid")

    /**
     * The capacity 42 is the exact length of the text built: 21 for the prefix, 20 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ProviderIconResponse").append(')')
    }

    /**
     * Every field starts as null so that a missing key can be detected after the loop, and if a
     * key repeats, the later value wins.
     */
    override fun fromJson(reader: JsonReader): ProviderIconResponse {
        var serviceId: String? = null
        var serviceUid: String? = null
        var recallChannel: String? = null
        var picIconSmallUrl: String? = null
        var cornerMarkUrl: String? = null
        var serviceName: String? = null
        var categoryId: String? = null
        var brandName: String? = null
        var actionlist: String? = null
        var algoId: String? = null
        var reqId: String? = null
        var algoTraceId: String? = null
        var multiChannel: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unknown key, both its name and its whole value, even a nested object
                    // or array, are skipped, so the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    serviceId = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required key fails here, inside the loop, rather
                    // than after the object ends.
                    if (serviceId == null) {
                        throw Util.unexpectedNull("serviceId", "serviceId", reader)
                    }
                }

                1 -> serviceUid = nullableStringAdapter.fromJson(reader)
                2 -> recallChannel = nullableStringAdapter.fromJson(reader)
                3 -> picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                4 -> cornerMarkUrl = nullableStringAdapter.fromJson(reader)
                5 -> serviceName = nullableStringAdapter.fromJson(reader)
                6 -> {
                    categoryId = stringAdapter.fromJson(reader)
                    if (categoryId == null) {
                        throw Util.unexpectedNull("categoryId", "categoryId", reader)
                    }
                }

                7 -> brandName = nullableStringAdapter.fromJson(reader)
                8 -> actionlist = nullableStringAdapter.fromJson(reader)
                9 -> algoId = nullableStringAdapter.fromJson(reader)
                10 -> reqId = nullableStringAdapter.fromJson(reader)
                11 -> algoTraceId = nullableStringAdapter.fromJson(reader)
                12 -> multiChannel = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Reached only if the key never appeared, because a present-but-null key already failed
        // inside the loop.
        if (serviceId == null) {
            throw Util.missingProperty("serviceId", "serviceId", reader)
        }
        if (categoryId == null) {
            throw Util.missingProperty("categoryId", "categoryId", reader)
        }
        return ProviderIconResponse(
            serviceId,
            serviceUid,
            recallChannel,
            picIconSmallUrl,
            cornerMarkUrl,
            serviceName,
            categoryId,
            brandName,
            actionlist,
            algoId,
            reqId,
            algoTraceId,
            multiChannel
        )
    }

    /**
     * A null response throws, so callers that may pass null must use this adapter's nullSafe
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, response: ProviderIconResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceId")
        stringAdapter.toJson(writer, response.serviceId)
        writer.name("serviceUid")
        nullableStringAdapter.toJson(writer, response.serviceUid)
        writer.name("recallChannel")
        nullableStringAdapter.toJson(writer, response.recallChannel)
        writer.name("picIconSmallUrl")
        nullableStringAdapter.toJson(writer, response.picIconSmallUrl)
        writer.name("cornerMarkUrl")
        nullableStringAdapter.toJson(writer, response.cornerMarkUrl)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, response.serviceName)
        writer.name("categoryId")
        stringAdapter.toJson(writer, response.categoryId)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, response.brandName)
        writer.name("actionlist")
        nullableStringAdapter.toJson(writer, response.actionlist)
        writer.name("algoId")
        nullableStringAdapter.toJson(writer, response.algoId)
        writer.name("reqId")
        nullableStringAdapter.toJson(writer, response.reqId)
        writer.name("algoTraceId")
        nullableStringAdapter.toJson(writer, response.algoTraceId)
        writer.name("multiChannel")
        nullableStringAdapter.toJson(writer, response.multiChannel)
        writer.endObject()
    }
}
