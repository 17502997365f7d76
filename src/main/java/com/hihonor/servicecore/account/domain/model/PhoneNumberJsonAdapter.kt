/*
 * Converts PhoneNumber to and from a JSON object with one key, phoneNumber. fromJson skips any
 * other key and its value, so extra fields in the input are ignored, and a missing key leaves the
 * number null. toJson rejects a null object outright and writes the single key.
 */
package com.hihonor.servicecore.account.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PhoneNumberJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PhoneNumber>() {
    private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "phoneNumber")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PhoneNumber").append(')')
    }

    override fun fromJson(reader: JsonReader): PhoneNumber {
        var phoneNumber: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> phoneNumber = stringAdapter.fromJson(reader)
                else -> {
                }
            }
        }
        reader.endObject()
        return PhoneNumber(
            phoneNumber = phoneNumber
        )
    }

    override fun toJson(writer: JsonWriter, value: PhoneNumber?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phoneNumber")
        // A null phoneNumber still goes to the String adapter, and whether the key then appears
        // depends on the writer's serializeNulls setting.
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.endObject()
    }
}
