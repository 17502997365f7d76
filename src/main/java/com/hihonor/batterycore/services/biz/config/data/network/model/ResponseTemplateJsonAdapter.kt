/*
 * Moshi adapter reading and writing ResponseTemplate<T>, delegating the data field to an adapter
 * for the single type argument and both string fields to one String adapter. The constructor
 * checks that exactly one type argument arrived, then fromJson matches keys against a prebuilt
 * options table and toJson writes all three fields in a fixed order.
 */
package com.hihonor.batterycore.services.biz.config.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class ResponseTemplateJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<ResponseTemplate<T>>() {

    init {
        // A ResponseTemplate<Foo> yields one type, Foo; any other count fails here before types[0]
        // is read below.
        require(types.size == 1) {
            buildString {
                append("TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ")
                append(types.size)
            }
        }
    }

    /**
     * selectName returns each key's index in this list, so the when branches in fromJson must keep
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "cnMessage", "code")

    private val nullableTNullableAnyAdapter: JsonAdapter<T> = moshi
        .adapter<T>(types[0], emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "cnMessage")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ResponseTemplate").append(')')
    }
    override fun fromJson(reader: JsonReader): ResponseTemplate<T> {
        reader.beginObject()
        var data: T? = null
        var cnMessage: String? = null
        var code: String? = null
        while (reader.hasNext()) {
            // For {"code":"0","x":1}, code hits branch 2 and x returns -1, so x is skipped and
            // data and cnMessage stay null.
            when (reader.selectName(options)) {
                0 -> data = nullableTNullableAnyAdapter.fromJson(reader)
                1 -> cnMessage = nullableStringAdapter.fromJson(reader)
                2 -> code = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseTemplate(
            data = data,
            cnMessage = cnMessage,
            code = code
        )
    }

    override fun toJson(writer: JsonWriter, value: ResponseTemplate<T>?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableTNullableAnyAdapter.toJson(writer, value.data)
        writer.name("cnMessage")
        nullableStringAdapter.toJson(writer, value.cnMessage)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.endObject()
    }
}
