/*
 * Converts ExpressSendJson to and from a JSON object with seven optional keys. While reading, each
 * recognised key is decoded and clears one bit of a mask. After the object ends, the mask decides
 * the path: if all seven keys were seen, the data class constructor is called directly; otherwise
 * a cached reflective constructor receives the mask so that missing fields take their declared
 * defaults. Writing emits all seven keys in the same order as the options list.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExpressSendJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExpressSendJson>() {
    /**
     * The position of a name in this list is the index selectName returns, the when branch it
     * reaches, and the mask bit it clears (1 shl index).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "categoryCode",
        "picIconSmallUrl", "serviceName", "brandName", "skipUrls", "briefDesc")

    /**
     * One nullable String adapter serves all six string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "serviceId")

    /**
     * The List<ExSendUrlJson> type is built with Types.newParameterizedType so that Moshi uses the
     * element adapter for ExSendUrlJson inside the list.
     */
    private val nullableListOfExSendUrlJsonAdapter: JsonAdapter<List<ExSendUrlJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ExSendUrlJson::class.java),
            emptySet(), "skipUrls")

    /**
     * Found on the first read that lacks a key and reused after that; volatile so that a stored
     * reference is seen across threads.
     */
    @Volatile
    private var constructorRef: Constructor<ExpressSendJson>? = null

    override fun toString(): String {
        // Capacity 37 is the 21-character prefix, plus the 15-character class name, plus the
        // closing parenthesis.
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("ExpressSendJson")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ExpressSendJson {
        @Suppress("UNCHECKED_CAST")
        var serviceId: String? = null
        var categoryCode: String? = null
        var picIconSmallUrl: String? = null
        var serviceName: String? = null
        var brandName: String? = null
        var skipUrls: List<ExSendUrlJson>? = null
        var briefDesc: String? = null
        // Each key that is seen clears its bit. With all seven keys present, -1 becomes -128. With
        // only serviceId and skipUrls present, -1 with bits 0 and 5 cleared gives -34.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key repeated in the input overwrites the earlier value, so the last value
                    // wins; an explicit null is stored as null and still counts as present.
                    serviceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    categoryCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    serviceName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    brandName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    skipUrls = nullableListOfExSendUrlJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    briefDesc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -128 means every field was read, so the primary constructor gets all values, including
        // any nulls that came from the JSON.
        if (mask0 == -128) {
            return ExpressSendJson(
                serviceId = serviceId,
                categoryCode = categoryCode,
                picIconSmallUrl = picIconSmallUrl,
                serviceName = serviceName,
                brandName = brandName,
                skipUrls = skipUrls,
                briefDesc = briefDesc,
            )
        }
        // This is the Kotlin default-argument constructor: the seven values, the Int mask, and a
        // marker passed as null. Bits that are still set make those parameters take their declared
        // default, which is null.
        val localConstructor: Constructor<ExpressSendJson> = this.constructorRef ?:
        ExpressSendJson::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, List::class.java,
            String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            serviceId,
            categoryCode,
            picIconSmallUrl,
            serviceName,
            brandName,
            skipUrls,
            briefDesc,
            mask0,
            null
        )
    }

    /**
     * A null value throws; null support needs the adapter wrapped with nullSafe(). Null fields are
     * handed to the writer like any other value.
     */
    override fun toJson(writer: JsonWriter, value: ExpressSendJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceId")
        nullableStringAdapter.toJson(writer, value.serviceId)
        writer.name("categoryCode")
        nullableStringAdapter.toJson(writer, value.categoryCode)
        writer.name("picIconSmallUrl")
        nullableStringAdapter.toJson(writer, value.picIconSmallUrl)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, value.serviceName)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, value.brandName)
        writer.name("skipUrls")
        nullableListOfExSendUrlJsonAdapter.toJson(writer, value.skipUrls)
        writer.name("briefDesc")
        nullableStringAdapter.toJson(writer, value.briefDesc)
        writer.endObject()
    }
}
