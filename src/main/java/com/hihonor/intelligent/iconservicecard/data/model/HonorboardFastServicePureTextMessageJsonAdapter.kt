/*
 * Reads and writes HonorboardFastServicePureTextMessage as a JSON object with five keys. One
 * String adapter handles contentUrl, messageInstanceId, bizCode and serviceId, and a separate
 * List<String> adapter handles serviceIdList. The class declares no defaults, so fromJson builds
 * it directly and leaves null any property whose key never appeared. toJson writes the keys in
 * options order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class HonorboardFastServicePureTextMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HonorboardFastServicePureTextMessage>() {
    /**
     * The position of each name is the index selectName returns, which the branches in fromJson
     * rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contentUrl", "messageInstanceId", "bizCode",
            "serviceIdList", "serviceId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "contentUrl")

    /**
     * Built from List and String so Moshi resolves an adapter for a JSON array of strings.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "serviceIdList")

    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("HonorboardFastServicePureTextMessage").append(')')
    }

    override fun fromJson(reader: JsonReader): HonorboardFastServicePureTextMessage {
        var contentUrl: String? = null
        var messageInstanceId: String? = null
        var bizCode: String? = null
        var serviceIdList: List<String>? = null
        var serviceId: String? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value; names not in options are skipped with their
        // whole value, including nested objects or arrays.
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
        // No mask or reflective constructor is needed because every parameter is supplied, with
        // null for any key the JSON lacked.
        return HonorboardFastServicePureTextMessage(
            contentUrl = contentUrl,
            messageInstanceId = messageInstanceId,
            bizCode = bizCode,
            serviceIdList = serviceIdList,
            serviceId = serviceId,
        )
    }

    /**
     * Passing null throws; wrap the adapter with nullSafe to allow it. Null properties are kept or
     * omitted according to the writer's serializeNulls flag.
     */
    override fun toJson(writer: JsonWriter, value_: HonorboardFastServicePureTextMessage?) {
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
