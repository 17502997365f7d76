/*
 * Converts a SendVerificationCodeRequest to and from a JSON object with one key, using a String
 * adapter from Moshi for the value. The request is built through its constructor after the object
 * is read, so no presence flags are needed.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

class SendVerificationCodeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SendVerificationCodeRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber")

    /**
     * A capacity of 49 is the output length: 21 + 27 + 1.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("SendVerificationCodeRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): SendVerificationCodeRequest {
        // Stays null when the key is absent or null. A repeated key keeps its last value.
        var phoneNumber: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> phoneNumber = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SendVerificationCodeRequest(
            phoneNumber = phoneNumber,
        )
    }

    override fun toJson(writer: JsonWriter, value: SendVerificationCodeRequest?) {
        // A null value throws NullPointerException before anything is written.
        Objects.requireNonNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("phoneNumber")
        nullableStringAdapter.toJson(writer, value!!.phoneNumber)
        writer.endObject()
    }

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "phoneNumber")
}
