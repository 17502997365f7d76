/*
 * Reads and writes HonorboardFastServicePureTextMessage as a JSON object with keys contentUrl,
 * messageInstanceId, bizCode, serviceIdList and serviceId. fromJson collects each key into a local
 * variable during one pass over the object, then builds the message from all five. toJson emits
 * the five keys in that same order. A string adapter and a list-of-strings adapter, both taken
 * from the supplied Moshi instance, handle the values.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HonorboardFastServicePureTextMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HonorboardFastServicePureTextMessage>() {
    /**
     * selectName maps these keys to 0 to 4 in this order and returns -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contentUrl", "messageInstanceId", "bizCode", "serviceIdList", "serviceId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "contentUrl")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "serviceIdList")

    /**
     * The capacity 58 equals the length of the text built.
     */
    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("HonorboardFastServicePureTextMessage").append(')')
    }

    /**
     * Because every constructor parameter is nullable, absent keys simply stay null and no default
     * handling is required. A duplicated key ends with its last value. checkValid is not applied
     * to the result.
     */
    override fun fromJson(reader: JsonReader): HonorboardFastServicePureTextMessage {
        var contentUrl: String? = null
        var messageInstanceId: String? = null
        var bizCode: String? = null
        var serviceIdList: List<String>? = null
        var serviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contentUrl = nullableStringAdapter.fromJson(reader)
                1 -> messageInstanceId = nullableStringAdapter.fromJson(reader)
                2 -> bizCode = nullableStringAdapter.fromJson(reader)
                3 -> serviceIdList = nullableListOfStringAdapter.fromJson(reader)
                4 -> serviceId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The key and its entire value, nested structures included, are consumed so
                    // the next hasNext and selectName start at the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HonorboardFastServicePureTextMessage(
            contentUrl = contentUrl,
            messageInstanceId = messageInstanceId,
            bizCode = bizCode,
            serviceIdList = serviceIdList,
            serviceId = serviceId,
        )
    }

    /**
     * A null message throws rather than producing JSON null. Null properties lose their keys
     * unless the writer has serializeNulls enabled.
     */
    override fun toJson(writer: JsonWriter, value_: HonorboardFastServicePureTextMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentUrl")
        nullableStringAdapter.toJson(writer, value_.contentUrl)
        writer.name("messageInstanceId")
        nullableStringAdapter.toJson(writer, value_.messageInstanceId)
        writer.name("bizCode")
        nullableStringAdapter.toJson(writer, value_.bizCode)
        writer.name("serviceIdList")
        nullableListOfStringAdapter.toJson(writer, value_.serviceIdList)
        writer.name("serviceId")
        nullableStringAdapter.toJson(writer, value_.serviceId)
        writer.endObject()
    }
}
