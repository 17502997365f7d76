/*
 * Converts JSON objects with "data", "cnMessage" and "code" keys to and from ResponseTemplate<T>.
 * The data adapter is resolved from the single type argument, and one string adapter is shared by
 * both text fields. fromJson accepts the keys in any order, leaves absent ones null and skips
 * unknown keys, while toJson always writes all three keys in fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/** ResponseTemplate<T> Moshi 适配器 */
class ResponseTemplateJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<ResponseTemplate<T>>() {

    /**
     * types must hold exactly one entry, the argument for T; any other count fails construction
     * with IllegalArgumentException.
     */
    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options =
        JsonReader.Options.of("data", "cnMessage", "code")

    /**
     * The adapter is requested as Any? and cast unchecked to T, so a mismatch between types[0] and
     * T shows up only where the value is used.
     */
    private val dataAdapter: JsonAdapter<T> =
        moshi.adapter<Any?>(
            types[0],
            emptySet(),
            "data"
        ) as JsonAdapter<T>

    /**
     * Used for both cnMessage and code.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "cnMessage")

    override fun fromJson(reader: JsonReader): ResponseTemplate<T> {
        reader.beginObject()
        var data: T? = null
        var cnMessage: String? = null
        var code: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = dataAdapter.fromJson(reader)
                1 -> cnMessage = stringAdapter.fromJson(reader)
                2 -> code = stringAdapter.fromJson(reader)
                -1 -> {
                    // -1 means the name matched nothing in options; both name and value must be
                    // consumed before hasNext and selectName can move on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseTemplate(data, cnMessage, code)
    }

    override fun toJson(writer: JsonWriter, value: ResponseTemplate<T>?) {
        // Null is rejected outright; a nullable field of this type needs this adapter wrapped with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("cnMessage")
        stringAdapter.toJson(writer, value.cnMessage)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ResponseTemplate").append(')')
    }
}
