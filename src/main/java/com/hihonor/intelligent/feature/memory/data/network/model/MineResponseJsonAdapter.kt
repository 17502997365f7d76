/*
 * Converts MineResponse<T> to and from a JSON object with one optional key, responsePipeline. Its
 * elements are decoded as ResponsePipelineData of the caller's single type argument. fromJson
 * tracks in one flag bit whether the key appeared. When it did not, fromJson falls back to a
 * cached defaults constructor found by reflection.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class MineResponseJsonAdapter<T : Any>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<MineResponse<T>>() {

    /**
     * Declared before the adapter property, so the length check runs before types[0] is read.
     */
    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("responsePipeline")

    /**
     * Builds List<ResponsePipelineData<T>> from types[0], so T reaches the nested element adapter.
     */
    private val responsePipelineAdapter: JsonAdapter<List<ResponsePipelineData<T>>> =
        moshi.adapter<List<ResponsePipelineData<T>>>(Types.newParameterizedType(MutableList::class.java,
            Types.newParameterizedType(ResponsePipelineData::class.java, types[0])),
            emptySet(), "responsePipeline")

    @Volatile
    private var constructorRef: Constructor<MineResponse<T>>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): MineResponse<T> {
        reader.beginObject()
        // Only bit 0x01 is used: a present key gives -1 and 0x01.inv(), which is -2. An absent key
        // leaves -1, and the defaults constructor supplies the declared default of null.
        var flags = -1
        var responsePipeline: List<ResponsePipelineData<T>>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    responsePipeline = responsePipelineAdapter.fromJson(reader)
                    flags = flags and 0x01.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Property present: call the primary constructor; otherwise let the defaults constructor fill it in
        return if (flags == -2) {
            MineResponse(responsePipeline)
        } else {
            // The volatile cache is read once into a local, and a race on first use only repeats
            // the same lookup.
            val constructorRef = this.constructorRef
            val localConstructor: Constructor<MineResponse<T>>
            if (constructorRef == null) {
                // The parameters are the list, the int mask and Kotlin's default-constructor
                // marker, matching the synthetic constructor of a one-property class with a
                // default.
                localConstructor = MineResponse::class.java.getDeclaredConstructor(
                    MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    as Constructor<MineResponse<T>>
                this.constructorRef = localConstructor
            } else {
                localConstructor = constructorRef
            }
            localConstructor.newInstance(responsePipeline, flags, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: MineResponse<T>?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("responsePipeline")
        responsePipelineAdapter.toJson(writer, value.responsePipeline)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("MineResponse").append(')')
        }
    }
}
