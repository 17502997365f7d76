/*
 * Reads and writes ProviderResponse<T> for one concrete payload type, passed as the single entry
 * of types and resolved to a Moshi adapter at construction. fromJson requires code, lets message
 * and data be absent or null, and records in a bit mask whether the data key was seen. That mask
 * decides between calling the constructor directly and calling the default-argument constructor
 * through reflection, whose Constructor is cached across calls. toJson writes code, message and
 * data in that order.
 */
package com.hihonor.magiclibrary.appmanager.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

public class ProviderResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>,
) : JsonAdapter<ProviderResponse<T>>() {
    init {
        // Fails fast when the caller passes no type or several, since data can only use the
        // adapter built from types[0].
        require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "data")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "code")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "message")

    private val nullableTAdapter: JsonAdapter<T?> = moshi.adapter<T?>(types[0], emptySet(),
        "data")

    /**
     * Cached after the first reflective lookup; concurrent first calls may each look it up, which
     * only repeats the same result.
     */
    @Volatile
    private var constructorRef: Constructor<ProviderResponse<T>>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("ProviderResponse")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ProviderResponse<T> {
        var returnValue_: ProviderResponse<T>? = null
        // All bits start set, so every defaulted parameter counts as missing; only bit 2, the data
        // parameter, is ever cleared.
        var mask0 = -1
        var code: Int? = null
        var message: String? = null
        var data: T? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    data = nullableTAdapter.fromJson(reader)
                    // Cleared even when data is JSON null, so an explicit null counts as supplied.
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffb is -1 with bit 2 cleared, so it matches exactly when the data key appeared;
        // for {"code":0} the mask stays -1 and the reflective branch runs, letting the default of
        // null apply.
        if (mask0 == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            returnValue_ = ProviderResponse(
                    code = code ?: throw Util.missingProperty("code", "code", reader),
                    message = message,
                    data = data
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ProviderResponse<T>> = this.constructorRef ?:
            (ProviderResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, Any::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<ProviderResponse<T>>).also { this.constructorRef = it }
            // The mask goes in the slot after the declared parameters so the constructor knows
            // which arguments to replace with defaults; a missing code still throws before the
            // call.
            returnValue_ = localConstructor.newInstance(
                    code ?: throw Util.missingProperty("code", "code", reader), // 0
                    message, // 1
                    data, // 2
                    mask0, // 3
                    /*DefaultConstructorMarker*/null
            )
        }
        return returnValue_
    }

    override fun toJson(writer: JsonWriter, value: ProviderResponse<T>?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("data")
        nullableTAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
