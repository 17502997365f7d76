/*
 * Converts AccountResponseTemplate<T> to and from JSON. The payload is handled by an adapter
 * chosen at construction for the actual type of T. The caller passes the type arguments of the
 * requested parameterized type. data goes through dataAdapter, cnMessage and code share one String
 * adapter, and success uses a Boolean adapter. Missing keys leave their properties null, since the
 * class declares no defaults.
 */
package com.hihonor.servicecore.account.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class AccountResponseTemplateJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<AccountResponseTemplate<T>>() {
    init {
        // Only one type argument fits the single parameter T. For
        // AccountResponseTemplate<PhoneNumber> the array holds just PhoneNumber. Any other size
        // throws IllegalArgumentException here, before any adapter is built.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("data", "cnMessage", "code", "success")

    private val dataAdapter: JsonAdapter<T?> = moshi.adapter<T?>(types[0], emptySet(), "data")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "cnMessage")

    /**
     * The boxed Boolean type is requested so that the adapter can return null for a JSON null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "success")

    /**
     * The capacity 45 is the exact length of the result: 21 for the prefix, 23 for the class name
     * and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("AccountResponseTemplate").append(')')
    }

    override fun fromJson(reader: JsonReader): AccountResponseTemplate<T> {
        var data: T? = null
        var cnMessage: String? = null
        var code: String? = null
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> data = dataAdapter.fromJson(reader)
                1 -> cnMessage = stringAdapter.fromJson(reader)
                2 -> code = stringAdapter.fromJson(reader)
                3 -> success = booleanAdapter.fromJson(reader)
                else -> {
                }
            }
        }
        reader.endObject()
        return AccountResponseTemplate(
            data = data,
            cnMessage = cnMessage,
            code = code,
            success = success
        )
    }

    override fun toJson(writer: JsonWriter, value: AccountResponseTemplate<T>?) {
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
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }
}
