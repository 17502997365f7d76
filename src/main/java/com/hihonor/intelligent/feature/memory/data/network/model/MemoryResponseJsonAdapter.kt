/*
 * Reads and writes MemoryResponse<T> as a JSON object with keys code, cnMessage, data and success.
 * Each value goes through an adapter fetched from Moshi once at construction, and the single type
 * argument decides how data is handled. fromJson notes in a bit mask which keys appeared. It
 * builds the result with the primary constructor, or, when any key was missing, with a cached
 * Kotlin defaults constructor found by reflection.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class MemoryResponseJsonAdapter<T : Any>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<MemoryResponse<T>>() {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so an array of the
     * wrong length fails here before types[0] is read.
     */
    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    /**
     * selectName returns a key's index in this list, so this order must match the when branches 0
     * to 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "cnMessage", "data",
        "success")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "code")

    private val dataAdapter: JsonAdapter<T> = moshi.adapter<T>(types[0], emptySet(), "data")

    private val successAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(),
        "success")

    @Volatile
    private var constructorRef: Constructor<MemoryResponse<T>>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): MemoryResponse<T> {
        reader.beginObject()
        // Starts with all bits set, and reading code, cnMessage, data and success clears 0x01,
        // 0x02, 0x04 and 0x08, so a set bit marks a parameter to default. A JSON null still clears
        // its bit and passes null.
        var flags = -1
        var code: String? = null
        var cnMessage: String? = null
        var data: T? = null
        var success: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = stringAdapter.fromJson(reader)
                    flags = flags and 0x01.inv()
                }

                1 -> {
                    cnMessage = stringAdapter.fromJson(reader)
                    flags = flags and 0x02.inv()
                }

                2 -> {
                    data = dataAdapter.fromJson(reader)
                    flags = flags and 0x04.inv()
                }

                3 -> {
                    success = successAdapter.fromJson(reader)
                    flags = flags and 0x08.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four properties present: call the primary constructor; otherwise let the defaults constructor fill the gaps
        return if (flags == -16) {
            MemoryResponse(code, cnMessage, data, success)
        } else {
            // The volatile field is read once here, and concurrent first calls may each run the
            // lookup, which only stores the same constructor twice.
            val constructorRef = this.constructorRef
            val localConstructor: Constructor<MemoryResponse<T>>
            if (constructorRef == null) {
                localConstructor = MemoryResponse::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Any::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<MemoryResponse<T>>
                this.constructorRef = localConstructor
            } else {
                localConstructor = constructorRef
            }
            // Example: with only data absent, flags is -1 with bits 0x01, 0x02 and 0x08 cleared,
            // which is -12; bit 0x04 stays set, so data gets its declared default.
            localConstructor.newInstance(code, cnMessage, data, success, flags, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: MemoryResponse<T>?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("cnMessage")
        stringAdapter.toJson(writer, value.cnMessage)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("success")
        successAdapter.toJson(writer, value.success)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("MemoryResponse").append(')')
        }
    }
}
