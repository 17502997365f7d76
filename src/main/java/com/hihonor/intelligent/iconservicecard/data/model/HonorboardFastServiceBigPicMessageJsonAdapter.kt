/*
 * Reads and writes HonorboardFastServiceBigPicMessage as a JSON object with five keys. Four string
 * properties share one adapter, and serviceIdList uses a List<String> adapter. The data class has
 * no defaults, so fromJson needs no presence mask: any missing key simply leaves its property
 * null. toJson emits the five keys in the same order as the options list.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class HonorboardFastServiceBigPicMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HonorboardFastServiceBigPicMessage>() {
    /**
     * selectName maps a key to its index here, and the when branches in fromJson use these
     * indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contentUrl", "messageInstanceId", "bizCode",
            "serviceIdList", "serviceId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "contentUrl")

    /**
     * The parameterized type lets Moshi supply an adapter that reads a JSON array of strings.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "serviceIdList")

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("HonorboardFastServiceBigPicMessage").append(')')
    }

    override fun fromJson(reader: JsonReader): HonorboardFastServiceBigPicMessage {
        var contentUrl: String? = null
        var messageInstanceId: String? = null
        var bizCode: String? = null
        var serviceIdList: List<String>? = null
        var serviceId: String? = null
        reader.beginObject()
        // Each key is matched against options; a key seen twice keeps its last value, and unknown
        // keys are skipped along with their values.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    contentUrl = stringAdapter.fromJson(reader)
                }
                1 -> {
                    messageInstanceId = stringAdapter.fromJson(reader)
                }
                2 -> {
                    bizCode = stringAdapter.fromJson(reader)
                }
                3 -> {
                    serviceIdList = listOfStringAdapter.fromJson(reader)
                }
                4 -> {
                    serviceId = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Every local starts as null, so a key absent from the JSON gives a null property here.
        return HonorboardFastServiceBigPicMessage(
            contentUrl = contentUrl,
            messageInstanceId = messageInstanceId,
            bizCode = bizCode,
            serviceIdList = serviceIdList,
            serviceId = serviceId,
        )
    }

    /**
     * Throws on a null message rather than writing JSON null; null properties are written or
     * dropped according to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: HonorboardFastServiceBigPicMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentUrl")
        stringAdapter.toJson(writer, value_.contentUrl)
        writer.name("messageInstanceId")
        stringAdapter.toJson(writer, value_.messageInstanceId)
        writer.name("bizCode")
        stringAdapter.toJson(writer, value_.bizCode)
        writer.name("serviceIdList")
        listOfStringAdapter.toJson(writer, value_.serviceIdList)
        writer.name("serviceId")
        stringAdapter.toJson(writer, value_.serviceId)
        writer.endObject()
    }
}
