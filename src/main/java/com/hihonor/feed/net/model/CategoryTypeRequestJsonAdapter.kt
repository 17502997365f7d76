/*
 * Converts CategoryTypeRequest to and from JSON; both of its fields are optional and default to
 * null. fromJson records which names it saw in a bit mask. When both names were present, it calls
 * the ordinary constructor. Otherwise it calls the Kotlin default-argument constructor through
 * reflection, caching that Constructor in constructorRef after the first lookup.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryTypeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryTypeRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("allType","categoryTypes")
    private val allTypeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "allType")
    private val categoryTypesAdapter: JsonAdapter<List<Int>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Int::class.javaObjectType), emptySet(), "categoryTypes")
    @Volatile private var constructorRef: Constructor<CategoryTypeRequest>? = null
    override fun fromJson(reader: JsonReader): CategoryTypeRequest {
        // Starts with every bit set. Bit 0 stands for allType and bit 1 for categoryTypes; a bit
        // still set means that parameter's default is used.
        var mask0 = -1
        var allType: Int? = null
        var categoryTypes: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    allType = allTypeAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, because the name itself
                    // was present.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    categoryTypes = categoryTypesAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When both names are seen, the mask is -1 and not 1 and not 2, which is -4. With only
        // allType present the mask is -2, so the reflective path receives it and categoryTypes
        // takes its default of null.
        val instance = when(mask0) {
            -4 -> {
                CategoryTypeRequest(
                    allType = allType,
                    categoryTypes = categoryTypes
                )
            }            // Partial constructor: defaults are used for all 1-bits in the mask
            else -> {
                val localConstructor = this.constructorRef
                    ?: CategoryTypeRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
                // The trailing null fills the DefaultConstructorMarker slot of the
                // default-argument constructor.
                localConstructor.newInstance(allType, categoryTypes, mask0, null)            }        }
        return instance
    }
    override fun toJson(writer: JsonWriter, request: CategoryTypeRequest?) {
        if (request == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("allType")
        allTypeAdapter.toJson(writer, request.allType)
        writer.name("categoryTypes")
        categoryTypesAdapter.toJson(writer, request.categoryTypes)
        writer.endObject()
    }
    override fun toString(): String {
        val s = StringBuilder(41)
        s.append("GeneratedJsonAdapter(").append("CategoryTypeRequest")
            .append(')')
        return s.toString()
    }
}
