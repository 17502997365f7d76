/*
 * Reads and writes ServiceNewCategory as a JSON object with Moshi. It uses one boxed-Int adapter
 * for categoryType and type, and one String adapter for categoryCode and categoryName. fromJson
 * collects values into locals and clears bit n of mask0 when it sees the key for constructor
 * parameter n. If all four keys arrived it calls the constructor directly; otherwise it calls the
 * mask-taking constructor through reflection, cached after the first lookup. toJson always writes
 * all four keys in constructor order.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [ServiceNewCategory]
 */
class ServiceNewCategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ServiceNewCategory>() {
    override fun toString(): String = "GeneratedJsonAdapter(ServiceNewCategory)"

    override fun fromJson(reader: JsonReader): ServiceNewCategory {
        var categoryType: Int? = null
        var type: Int? = null
        var categoryCode: String? = null
        var categoryName: String? = null
        // Starts with every bit set. Bits 0–3 map to categoryType, type, categoryCode and
        // categoryName, and a bit left set tells the reflective constructor to use that
        // parameter's default. A repeated key overwrites its local, and unknown keys are skipped.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    categoryType = categoryTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // type reuses categoryTypeAdapter, since both are Int? and both accept JSON
                    // null.
                    type = categoryTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    categoryCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    categoryName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF0 means bits 0–3 were all cleared. Example: {"type":3} leaves mask0 = -1 and
        // not 2 = 0xFFFFFFFD, so the reflective branch runs and the other three take their
        // defaults. Because every default is null, the result matches what the direct call would
        // give with the null locals.
        if (mask0 == 0xFFFFFFF0.toInt()) {
            // All parameters with reflection default values are present.
            return ServiceNewCategory(
                categoryType = categoryType,
                type = type,
                categoryCode = categoryCode,
                categoryName = categoryName
            )
        } else {
            // Reflection with default parameters for optional parameters
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.cachedConstructor ?: ServiceNewCategory::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,//categoryType
                Int::class.javaObjectType,//type
                String::class.java,//categoryCode
                String::class.java,//categoryName
                Int::class.javaPrimitiveType,//mask
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply { cachedConstructor = this }
            // Arguments are the four values, then mask0, then null for the marker slot, in the
            // same order as the parameter types looked up just above. A race between threads only
            // repeats that lookup.
            val result = localConstructor.newInstance(
                categoryType,
                type,
                categoryCode,
                categoryName,
                mask0,
                null
            )
            return result
        }
    }

    /**
     * A null value throws rather than being written; use nullSafe() to emit JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ServiceNewCategory?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categoryType")
        categoryTypeAdapter.toJson(writer, value.categoryType)
        writer.name("type")
        categoryTypeAdapter.toJson(writer, value.type)
        writer.name("categoryCode")
        stringAdapter.toJson(writer, value.categoryCode)
        writer.name("categoryName")
        stringAdapter.toJson(writer, value.categoryName)
        writer.endObject()
    }

    /**
     * Index order here must match the when cases in fromJson: 0 is categoryType and 3 is
     * categoryName.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "categoryType",
        "type",
        "categoryCode",
        "categoryName"
    )

    /**
     * Shared by categoryType and type, so both read and write through this one boxed Int adapter.
     */
    private val categoryTypeAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "categoryType"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "categoryCode"
    )

    /**
     * Volatile so a constructor cached by one thread becomes visible to the others.
     */
    @Volatile
    private var cachedConstructor: Constructor<ServiceNewCategory>? = null
}
