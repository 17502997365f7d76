/*
 * Converts MetaDataFilterRequest to and from JSON, where the single categoryType field is optional
 * and nullable. fromJson records in a bit mask whether the key was seen. If it was, fromJson calls
 * the direct constructor; if it was not, it uses Kotlin's synthetic default-argument constructor,
 * found by reflection, so the data class's own default applies.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [MetaDataFilterRequest]
 */
class MetaDataFilterRequestJsonAdapter(moshi: Moshi) : JsonAdapter<MetaDataFilterRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("categoryType")
    private val categoryTypeAdapter: JsonAdapter<CategoryTypeRequest?> =
        moshi.adapter(CategoryTypeRequest::class.java, emptySet(), "categoryType")

    /**
     * Caches the reflective constructor. A race between threads only repeats the lookup, since
     * each thread finds the same constructor.
     */
    @Volatile
    @Suppress("UNCHECKED_CAST")
    private var constructorRef: Constructor<MetaDataFilterRequest>? = null

    @Suppress("NullableProblems")
    override fun fromJson(reader: JsonReader): MetaDataFilterRequest {
        var categoryType: CategoryTypeRequest? = null
        // All bits set means every defaulted parameter still takes its default; bit 0 stands for
        // categoryType.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    categoryType = categoryTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with the key present, even as null, mask0 becomes 0xfffffffe, so the read value
        // is passed directly. With the key absent, mask0 stays -1 and the reflective path runs.
        if (mask0 == 0xfffffffe.toInt()) {
            return MetaDataFilterRequest(
                categoryType
            )
        }
        val localConstructor = constructorRef ?:
            MetaDataFilterRequest::class.java.getDeclaredConstructor(CategoryTypeRequest::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        return localConstructor.newInstance(
            categoryType,
            mask0,
            null
        )
    }

    @Suppress("NullableProblems")
    override fun toJson(writer: JsonWriter, request: MetaDataFilterRequest?) {
        if (request == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categoryType")
        categoryTypeAdapter.toJson(writer, request.categoryType)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("MetaDataFilterRequest").append(')')
    }
}
