/*
 * Converts JSON objects with the statusCode, statusMessage, pipelineNum and data keys into
 * ResponsePipelineData<T>, and back, using Moshi. The caller supplies the one concrete type for T,
 * and that type is built into the adapter for the nested DataJson<T>. While reading, fromJson
 * records in a bit mask which keys it has seen. When all four keys appear, it calls the normal
 * constructor. Otherwise it calls a reflected Kotlin defaults constructor, so the missing
 * properties take their declared defaults.
 */
package com.hihonor.intelligent.feature.minepage.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class ResponsePipelineDataJsonAdapter<T: Any>(
        moshi: Moshi,
        types: Array<Type>
        ) : JsonAdapter<ResponsePipelineData<T>>() {

        /**
         * T is the class's single type variable, and types[0] is what builds the DataJson<T>
         * adapter below, so exactly one type argument is accepted.
         */
        init {
            require(types.size == 1) {
                "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
            }
        }

        /**
         * selectName returns the index of a name in this list, so the order must match the when
         * branches in fromJson: 0 is statusCode, 1 is statusMessage, 2 is pipelineNum and 3 is
         * data.
         */
        private val options: JsonReader.Options = JsonReader.Options.of("statusCode",
                "statusMessage", "pipelineNum", "data")

        /**
         * This nullable Int adapter is shared by statusCode and pipelineNum.
         */
        private val statusCodeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
                emptySet(), "statusCode")

        private val statusMessageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
                emptySet(), "statusMessage")

        private val dataAdapter: JsonAdapter<DataJson<T>?> = moshi.adapter(Types.newParameterizedType(DataJson::class.java, types[0]), emptySet(),
                "data")

        @Volatile
        private var cachedConstructor: Constructor<ResponsePipelineData<T>>? = null

        override fun fromJson(reader: JsonReader): ResponsePipelineData<T> {
            var statusCode: Int? = null
            var statusMessage: String? = null
            var pipelineNum: Int? = null
            var data: DataJson<T>? = null
            // All bits start set, and each key that is read clears its own bit, from bit 0 for
            // statusCode to bit 3 for data. A JSON null still clears the bit, so that property
            // ends up null rather than taking its default. If a key appears twice, the later value
            // overwrites the earlier one.
            var mask0 = -1
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        statusCode = statusCodeAdapter.fromJson(reader)
                        mask0 = mask0 and 0x0000_0001.inv()
                    }
                    1 -> {
                        statusMessage = statusMessageAdapter.fromJson(reader)
                        mask0 = mask0 and 0x0000_0002.inv()
                    }
                    2 -> {
                        // pipelineNum reuses the same Int? adapter as statusCode.
                        pipelineNum = statusCodeAdapter.fromJson(reader)
                        mask0 = mask0 and 0x0000_0004.inv()
                    }
                    3 -> {
                        data = dataAdapter.fromJson(reader)
                        mask0 = mask0 and 0x0000_0008.inv()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // When all four keys are present, the low four bits are clear, which gives 0xFFFFFFF0.
            // For example, a body with only statusCode and data leaves the mask at 0xFFFFFFF6,
            // with bits 1 and 2 still set, so it takes the defaults path.
            if (mask0 == 0xfffffff0.toInt()) {
                return ResponsePipelineData<T>(
                        statusCode = statusCode,
                        statusMessage = statusMessage,
                        pipelineNum = pipelineNum,
                        data = data)
            } else {
                // The defaults constructor takes the four values, the mask and a marker. A set bit
                // makes it ignore the value passed in and use the default instead, so the nulls
                // passed for missing keys are not kept.
                @Suppress("UNCHECKED_CAST")
                val localConstructor: Constructor<ResponsePipelineData<T>> =
                        this.cachedConstructor
                            ?: (ResponsePipelineData::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java,
                                    Int::class.javaObjectType, DataJson::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<ResponsePipelineData<T>>).also {
                                this.cachedConstructor = it
                            }
                return localConstructor.newInstance(
                        statusCode,
                        statusMessage,
                        pipelineNum,
                        data,
                        mask0,
                        null
                )
            }
        }

        /**
         * Writes all four keys in a fixed order. Whether a key with a null value appears depends
         * on the writer's serializeNulls setting. A null value_ throws, so nullable values must go
         * through nullSafe().
         */
        override fun toJson(writer: JsonWriter, value_: ResponsePipelineData<T>?) {
            requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
            writer.beginObject()
            writer.name("statusCode")
            statusCodeAdapter.toJson(writer, value_.statusCode)
            writer.name("statusMessage")
            statusMessageAdapter.toJson(writer, value_.statusMessage)
            writer.name("pipelineNum")
            statusCodeAdapter.toJson(writer, value_.pipelineNum)
            writer.name("data")
            dataAdapter.toJson(writer, value_.data)
            writer.endObject()
        }

        /**
         * The capacity of 42 is exactly the length of the result: 21 characters for the prefix
         * with its parenthesis, 20 for the class name and 1 for the closing parenthesis.
         */
        override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("ResponsePipelineData").append(')') }
    }
