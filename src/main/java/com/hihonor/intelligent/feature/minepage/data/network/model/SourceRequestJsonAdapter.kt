/*
 * Reads and writes SourceRequest as a JSON object with the optional string keys sourceType and
 * sourceId, using Moshi. fromJson tracks in a bit mask which keys appeared. If both are present,
 * it calls the constructor directly. Otherwise it calls the reflected defaults constructor, so
 * absent keys fall back to SourceRequest's null defaults.
 */
package com.hihonor.intelligent.feature.minepage.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SourceRequestJsonAdapter(
        moshi: Moshi
        ) : JsonAdapter<SourceRequest>() {

        /**
         * selectName returns 0 for sourceType and 1 for sourceId, which matches the branch numbers
         * in fromJson.
         */
        private val options: JsonReader.Options = JsonReader.Options.of("sourceType", "sourceId")

        /**
         * One nullable String adapter serves both properties.
         */
        private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
                emptySet(), "sourceType")

        @Volatile
        private var cachedConstructor: Constructor<SourceRequest>? = null

        override fun fromJson(reader: JsonReader): SourceRequest {
            var sourceType: String? = null
            var sourceId: String? = null
            // Reading sourceType clears bit 0 and reading sourceId clears bit 1. Unknown keys
            // leave the mask unchanged.
            var mask0 = -1
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        sourceType = stringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x0000_0001.inv()
                    }
                    1 -> {
                        sourceId = stringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x0000_0002.inv()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // 0xFFFFFFFC means both low bits were cleared. For example, {"sourceType":"a"} leaves
            // the mask at 0xFFFFFFFE, so the defaults constructor is used and sourceId gets its
            // default of null.
            if (mask0 == 0xfffffffc.toInt()) {
                return SourceRequest(
                        sourceType = sourceType,
                        sourceId = sourceId)
            } else {
                // The constructor is cached after the first reflective lookup. The trailing null
                // passed to it fills the marker parameter.
                val localConstructor: Constructor<SourceRequest> = this.cachedConstructor
                        ?: SourceRequest::class.java.getDeclaredConstructor(String::class.java,
                                String::class.java, Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                            this.cachedConstructor = it
                        }
                return localConstructor.newInstance(
                        sourceType,
                        sourceId,
                        mask0,
                        null
                )
            }
        }

        /**
         * Always writes both names, but null values are subject to the writer's serializeNulls
         * setting. A null value_ is rejected.
         */
        override fun toJson(writer: JsonWriter, value_: SourceRequest?) {
            requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
            writer.beginObject()
            writer.name("sourceType")
            stringAdapter.toJson(writer, value_.sourceType)
            writer.name("sourceId")
            stringAdapter.toJson(writer, value_.sourceId)
            writer.endObject()
        }

        /**
         * 35 is the exact result length: 21 for the prefix, 13 for the class name and 1 for the
         * closing parenthesis.
         */
        override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("SourceRequest").append(')') }
    }
