/*
 * Converts CPResponse to and from JSON with Moshi, taking the payload adapter from the single type
 * argument given. fromJson gathers fields by name along with a bit mask of whether data appeared,
 * then builds the object directly or through a cached default-argument constructor; toJson writes
 * code, message and data in that order.
 */
package com.hihonor.hos.ipc.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

@Suppress("DEPRECATION_ERROR", "unused")
class CPResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<out Type>
) : JsonAdapter<CPResponse<T>>() {
    
    /**
     * Runs before the property initialisers below, so a wrong count fails with this message rather
     * than an index error at types[0].
     */
    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }
    
    /**
     * The position in this list is what selectName returns: 0 for code, 1 for message, 2 for data,
     * and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "data")
    
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
        emptySet(), "code")
    
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "message")
    
    private val dataAdapter: JsonAdapter<T> = moshi.adapter(types[0],
        emptySet(), "data")
    
    /**
     * Looked up once by reflection and then cached; volatile so other threads see the stored
     * value.
     */
    @Volatile
        private var constructorRef: Constructor<CPResponse<T>>? = null
    
    override fun fromJson(reader: JsonReader): CPResponse<T> {
            var result0: Int? = null
            var result1: String? = null
            var result2: T? = null
            // All bits set means every defaulted parameter is still missing; only bit 2 (value 4),
            // which stands for data, is ever cleared.
            var mask0 = -1
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                            val value0 = intAdapter.fromJson(reader)
                            // An explicit JSON null for code is rejected here; a code that is
                            // absent is caught after the loop.
                            if (value0 == null) {
                                throw Util.unexpectedNull("code", "code", reader)
                            } else {
                                result0 = value0
                            }
                        }
                    1 -> {
                            result1 = nullableStringAdapter.fromJson(reader)
                        }
                    2 -> {
                            result2 = dataAdapter.fromJson(reader)
                            mask0 = mask0 and 0xfffffffb.toInt()
                        }
                    -1 -> {
                            reader.skipName()
                            reader.skipValue()
                        }
                }
            }
            reader.endObject()
            // -5 means data was present, even as null, so the plain constructor is enough; for
            // example {"code":1,"data":null} takes this path.
            if (mask0 == 0xfffffffb.toInt()) {
                if (result0 == null) throw Util.missingProperty("code", "code", reader)
                return CPResponse<T>(
                    code = result0!!,
                    message = result1,
                    data = result2
                )
            } else {
                // Otherwise data was absent and mask0 is still -1; passing it with the trailing
                // marker makes Kotlin fill in data's default of null.
                @Suppress("UNCHECKED_CAST")
                val localConstructor = this.constructorRef ?: (CPResponse::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, String::class.java, Object::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<CPResponse<T>>).also { this.constructorRef = it }
                val resultInstance = if (result0 == null) throw Util.missingProperty("code", "code", reader) else localConstructor.newInstance(
                    result0,
                    result1,
                    result2,
                    mask0,
                    null)
                return resultInstance
            }
        }
    
    override fun toJson(writer: JsonWriter, value_: CPResponse<T>?) {
            if (value_ == null) {
                throw NullPointerException(
                        "value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("code")
            intAdapter.toJson(writer, value_.code)
            writer.name("message")
            nullableStringAdapter.toJson(writer, value_.message)
            writer.name("data")
            dataAdapter.toJson(writer, value_.data)
            writer.endObject()
        }
    
    /**
     * Capacity 32 equals the length of the label built here.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("CPResponse").append(')')
    }
}
