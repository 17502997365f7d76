/*
 * Converts between JSON objects and the generic response wrapper DataJson<T>, in which all four
 * properties are optional. The single entry of types supplies the element type for data and
 * becomes its own adapter, while code and cnMessage share one string adapter. Reading records in a
 * bit mask which keys appeared and uses the mask to choose between the plain constructor and a
 * reflective default-argument constructor. Writing emits all four keys in a fixed order.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

/**
 * [DataJson] 的 JSON 适配器
 */
class DataJsonJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<DataJson<T>>() {

    init {
        // Exactly one type argument is required because DataJson has one type parameter, and that
        // argument is what the data adapter is built from.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    /**
     * JsonReader.Options options
     */
    private val options: Options = Options.of(
        "code",
        "cnMessage",
        "data",
        "success"
    )

    /**
     * JsonAdapter<String> stringAdapter
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "code"
    )

    /**
     * JsonAdapter<T> dataAdapter
     */
    private val dataAdapter: JsonAdapter<T> = moshi.adapter(
        types[0], emptySet(),
        "data"
    )

    /**
     * JsonAdapter<Boolean> booleanAdapter
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "success"
    )

    /**
     * Constructor<DataJson<T>> constructorRef
     */
    @Volatile
    private var constructorRef: Constructor<DataJson<T>>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(
        reader: JsonReader
    ): DataJson<T> {
        reader.beginObject()
        // All bits start set, and reading a key clears its bit (1 code, 2 cnMessage, 4 data, 8
        // success), so a bit that is still set marks a property that needs its default.
        var mask0 = -1
        var code: String? = null
        var cnMessage: String? = null
        var data: T? = null
        var success: Boolean? = null
        while (reader.hasNext()) {
            // A JSON null for a listed key is stored as null and still clears that key's bit,
            // while unlisted keys return -1 and are skipped.
            when (reader.selectName(options)) {
                0 -> {
                    code = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    cnMessage = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    data = dataAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    success = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 如果所有字段都被赋值，直接返回实例
        return if (mask0 == 0xfffffff0.toInt()) {
            DataJson(
                code = code,
                cnMessage = cnMessage,
                data = data,
                success = success
            )
        } else {
            // 否则使用反射构造实例
            val localConstructor: Constructor<DataJson<T>> = this.constructorRef
                ?: (DataJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Any::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ) as Constructor<DataJson<T>>).also {
                    // The constructor found by reflection is cached in the volatile field, so
                    // later responses with missing keys skip the lookup.
                    this.constructorRef = it
                }
            // The mask goes to the Kotlin default-argument constructor, which uses the declared
            // default for every property whose bit is still set, and the trailing null fills the
            // marker parameter. For example, {"code":"0","data":{}} leaves mask0 equal to
            // 0xfffffffa, so cnMessage and success fall back to null.
            localConstructor.newInstance(
                code,
                cnMessage,
                data,
                success,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DataJson<T>?) {
        // A null instance is refused, and nullable writes need nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // writer.name is called for all four keys even when their values are null, and whether
        // those nulls reach the output depends on the writer's settings.
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("cnMessage")
        stringAdapter.toJson(writer, value.cnMessage)
        writer.name("data")
        // data is written through the adapter resolved for the type argument, so its JSON shape
        // follows T.
        dataAdapter.toJson(writer, value.data)
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "DataJson" + ")"
    }
}
