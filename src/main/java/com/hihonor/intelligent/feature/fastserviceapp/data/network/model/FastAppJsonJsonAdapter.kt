/*
 * Streams a FastAppJson to and from JSON, mapping the skipUrls key to actionlist and also handling
 * categoryId, which is not a constructor property. fromJson collects each recognized value into a
 * local and builds the object from the eleven constructor values. It then applies categoryId only
 * if the JSON carried one. serviceId is the only key whose absence is an error. Three delegate
 * adapters from the Moshi instance are shared across fields: one for the two non-null strings, one
 * for the nine nullable strings and one for the action list. toJson writes all twelve keys,
 * categoryId included, so an object stamped by initCategory keeps its category through a write and
 * a read.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

/**
 * GeneratedJsonAdapter for [FastAppJson]
 */
class FastAppJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FastAppJson>() {

    /**
     * Positions 0 to 11 are the selectName results matched in fromJson. categoryId at 11 has no
     * constructor slot and is applied separately after construction.
     */
    private val options = JsonReader.Options.of("serviceId", "picIconSmallUrl", "cornerMarkUrl", "serviceName", "algoTraceId", "algoId", "brief", "adaptUserType", "pState", "brandName", "skipUrls", "categoryId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "serviceId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "picIconSmallUrl")
    private val nullableListOfFastAppActionJsonAdapter: JsonAdapter<List<FastAppActionJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, FastAppActionJson::class.java), emptySet(), "actionlist")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"FastAppJson"})"
    }

    override fun fromJson(reader: JsonReader): FastAppJson {
        var serviceId: String? = null
        var picIconSmallUrl: String? = null
        var cornerMarkUrl: String? = null
        var serviceName: String? = null
        var algoTraceId: String? = null
        var algoId: String? = null
        var brief: String? = null
        var adaptUserType: String? = null
        var pState: String? = null
        var brandName: String? = null
        var actionlist: List<FastAppActionJson>? = null
        // Stays null unless the key is present, which lets the apply block below tell an absent
        // categoryId from one that was read.
        var categoryId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skip names that are not in the data model
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> serviceId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("serviceId", "serviceId", reader)
                1 -> picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                2 -> cornerMarkUrl = nullableStringAdapter.fromJson(reader)
                3 -> serviceName = nullableStringAdapter.fromJson(reader)
                4 -> algoTraceId = nullableStringAdapter.fromJson(reader)
                5 -> algoId = nullableStringAdapter.fromJson(reader)
                6 -> brief = nullableStringAdapter.fromJson(reader)
                7 -> adaptUserType = nullableStringAdapter.fromJson(reader)
                8 -> pState = nullableStringAdapter.fromJson(reader)
                9 -> brandName = nullableStringAdapter.fromJson(reader)
                10 -> actionlist = nullableListOfFastAppActionJsonAdapter.fromJson(reader)
                // A present categoryId must be a non-null string.
                // {"serviceId":"a","categoryId":null} fails here, while leaving the key out is
                // accepted.
                11 -> categoryId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("categoryId", "categoryId", reader)
            }
        }
        reader.endObject()

        // Checked after the loop because the key may appear anywhere in the object. A later
        // duplicate serviceId overwrites an earlier one.
        if (serviceId == null) {
            throw Util.missingProperty("serviceId", "serviceId", reader)
        }

        return FastAppJson(serviceId, picIconSmallUrl, cornerMarkUrl, serviceName, algoTraceId, algoId, brief, adaptUserType, pState, brandName, actionlist).apply {
            // When categoryId was absent, the property keeps the class's own initializer value
            // instead of being overwritten. For example, {"serviceId":"a"} yields the same
            // categoryId as a freshly constructed FastAppJson.
            this.categoryId = categoryId ?: this.categoryId
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: FastAppJson?
    ) {
        // Throws on a null value, so only non-null values are written, and the value_!! below
        // relies on this check.
        Objects.requireNonNull<FastAppJson?>(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("serviceId")
        stringAdapter.toJson(writer, value_!!.serviceId)
        writer.name("picIconSmallUrl")
        nullableStringAdapter.toJson(writer, value_.picIconSmallUrl)
        writer.name("cornerMarkUrl")
        nullableStringAdapter.toJson(writer, value_.cornerMarkUrl)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, value_.serviceName)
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
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, value_.brandName)
        writer.name("skipUrls")
        nullableListOfFastAppActionJsonAdapter.toJson(writer, value_.actionlist)
        writer.name("categoryId")
        stringAdapter.toJson(writer, value_.categoryId)
        writer.endObject()
    }
}
