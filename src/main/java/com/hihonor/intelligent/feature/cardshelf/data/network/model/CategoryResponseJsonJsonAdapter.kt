/*
 * Reads and writes CategoryResponseJson as a JSON object holding one categoryList array. Its
 * elements go through a list adapter that Moshi builds for ServiceNewCategoryJson. Unknown keys
 * are skipped. A one-bit mask chooses between the plain constructor and a cached reflective one
 * that applies the default when the key is missing.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CategoryResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("categoryList")

    /**
     * Passing the parameterized List<ServiceNewCategoryJson> type makes Moshi return a collection
     * adapter that hands each element to the ServiceNewCategoryJson adapter.
     */
    private val nullableListOfServiceNewCategoryJsonAdapter: JsonAdapter<List<ServiceNewCategoryJson>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            ServiceNewCategoryJson::class.java
        ),
        emptySet(),
        "categoryList"
    )

    @Volatile
    private var constructorRef: Constructor<CategoryResponseJson>? = null
    override fun toString(): String {
        return StringBuilder(42).apply {
            append("GeneratedJsonAdapter")
            append('(')
            append("CategoryResponseJson")
            append(')')
        }.toString()
    }

    override fun fromJson(reader: JsonReader): CategoryResponseJson {
        var categoryList: List<ServiceNewCategoryJson>? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    categoryList = nullableListOfServiceNewCategoryJsonAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
            }
        }
        reader.endObject()
        // -0x2 means bit 0 was cleared, so categoryList was present, even if its value was JSON
        // null. Otherwise the mask stays -1 and the constructor below supplies the default.
        return if (mask == -0x2) {
            CategoryResponseJson(
                categoryList = categoryList
            )
        } else {
            // The lookup matches the default-argument constructor signature: the list, the int
            // mask and the marker type. It runs once and the result is cached in constructorRef.
            val localConstructor = constructorRef ?: CategoryResponseJson::class.java.getDeclaredConstructor(
                MutableList::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            localConstructor.newInstance(
                categoryList,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CategoryResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categoryList")
        nullableListOfServiceNewCategoryJsonAdapter.toJson(writer, value.categoryList)
        writer.endObject()
    }
}
