/*
 * Converts between JSON objects and ResponseTemplate<T> for Moshi, with T's Type supplied at
 * construction. data uses an adapter resolved for that type, both strings share one String
 * adapter, and success uses a primitive Boolean adapter. As in ResourcesJsonAdapter, a bitmask
 * chooses the plain constructor or the cached default-argument constructor; here it tracks only
 * success.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

public class ResponseTemplateJsonAdapter<T : Any>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<ResponseTemplate<T>>() {
    init {
        // The array must hold exactly the one type argument for T; otherwise
        // IllegalArgumentException is thrown before any adapter below is resolved.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("data", "cnMessage", "code",
        "success")

    private val dataAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(), "data")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "cnMessage")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "success")

    @Volatile
    private var constructorRef: Constructor<ResponseTemplate<T>>? = null

    public override fun fromJson(reader: JsonReader): ResponseTemplate<T> {
        var data: T? = null
        var cnMessage: String? = null
        var code: String? = null
        // Starts at false so the fallback path has a value to pass; when the key is missing, the
        // constructor ignores it and applies its own default of false.
        var success: Boolean? = false
        var mask0 = -1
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
                3 -> {
                    // A JSON null for success throws JsonDataException naming the key and reader
                    // path instead of falling back to false.
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                            "success", reader)
                    // Only success has a default, so only bit 3 (value 8) is tracked; data,
                    // cnMessage and code simply stay null when absent.
                    mask0 = mask0 and 8.inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // -9 is -1 with bit 3 cleared, meaning success was read, so success!! cannot fail here.
        if (mask0 == -9) {
            @Suppress("UNCHECKED_CAST")
            return ResponseTemplate<T>(
                data = data,
                cnMessage = cnMessage,
                code = code,
                success = success!!
            )
        } else {
            // data is erased to Any in this signature. Without success, mask0 stays -1; the bits
            // for parameters without defaults are ignored, and bit 3 yields false.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ResponseTemplate<T>> = this.constructorRef ?:
            (ResponseTemplate::class.java.getDeclaredConstructor(Any::class.java, String::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<ResponseTemplate<T>>).also { this.constructorRef = it }
            return localConstructor.newInstance(
                data,
                cnMessage,
                code,
                success,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: ResponseTemplate<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("cnMessage")
        stringAdapter.toJson(writer, value_.cnMessage)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.endObject()
    }

    /**
     * Capacity 38 matches "GeneratedJsonAdapter(ResponseTemplate)": 21 + 16 + 1 characters.
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ResponseTemplate").append(')')
    }
}
