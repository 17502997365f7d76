/*
 * Moshi adapter that reads and writes ResponseTemplate field by field. The constructor takes the
 * single type argument for T and builds a delegate adapter for the payload and one for the
 * strings. Reading matches keys against a fixed options list, so unknown keys are skipped and
 * missing keys stay null. Writing always emits all three keys in a fixed order.
 */
package com.hihonor.batterycard.data.network.data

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
        // ResponseTemplate has one type parameter, so exactly one type is required; passing two,
        // for example, throws IllegalArgumentException here.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    /**
     * selectName returns an index into this list: 0 for data, 1 for cnMessage, 2 for code.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "data", "cnMessage", "code"
        )

    /**
     * Payload delegate resolved from the runtime type argument; the last argument is the field
     * name Moshi uses in error messages.
     */
    private val nullableTNullableAnyAdapter: JsonAdapter<T?> =
        moshi.adapter<T>(
            types[0],
            emptySet(), "data"
        )

    /**
     * One String adapter serves both cnMessage and code.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(), "cnMessage"
        )

    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("ResponseTemplate").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ResponseTemplate<T> {
        // Every value starts as null, so a key missing from the object leaves its property null.
        var data: T? = null
        var cnMessage: String? = null
        var code: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = nullableTNullableAnyAdapter.fromJson(reader)
                1 -> cnMessage = nullableStringAdapter.fromJson(reader)
                2 -> code = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // For an unknown key, the name and then its value are consumed so the loop
                    // stays aligned; {"code":"0","extra":1} yields code "0" and ignores extra.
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

    override fun toJson(writer: JsonWriter, value_: ResponseTemplate<T>?) {
        if (value_ == null) {
            // A null top-level value is rejected; wrapping the adapter with nullSafe() is what
            // allows nulls.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each key is written even when its value is null, so the output always has all three
        // keys.
        writer.name("data")
        nullableTNullableAnyAdapter.toJson(writer, value_.data)

        writer.name("cnMessage")
        nullableStringAdapter.toJson(writer, value_.cnMessage)

        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)

        writer.endObject()
    }
}
