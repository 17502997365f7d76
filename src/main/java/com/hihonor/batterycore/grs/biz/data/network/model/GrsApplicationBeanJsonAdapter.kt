/*
 * Turns JSON objects into GrsApplicationBean and back with Moshi. Reading matches each key against
 * a fixed name table and hands the value to an adapter for its type. It also records in a bit mask
 * which of the three fields appeared. The mask then decides whether the plain constructor or the
 * Kotlin default-arguments constructor builds the object. Writing emits all three keys in a fixed
 * order.
 */
package com.hihonor.batterycore.grs.biz.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * json转换自动生成
 */
@Suppress("ktlint:standard:max-line-length")
class GrsApplicationBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GrsApplicationBean>() {
    /**
     * Reflective default-arguments constructor, looked up on the first read that misses a field
     * and reused after that.
     */
    @Volatile
    private var constructorRef: Constructor<GrsApplicationBean>? = null

    /**
     * Order matters: selectName returns the index into this list, so 0, 1 and 2 in fromJson mean
     * name, services and cacheControl.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "services", "cacheControl")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "name",
        )

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "services",
        )

    /**
     * Uses the boxed Integer type so that a JSON null maps to a null Int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "cacheControl",
        )

    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("GrsApplicationBean").append(')')
        }

    override fun fromJson(reader: JsonReader): GrsApplicationBean {
        reader.beginObject()
        // Starts with every bit set, and each field read clears its own bit, so a set bit marks a
        // field missing from the JSON.
        var mask0 = -1
        var name: String? = null
        var services: List<String>? = null
        var cacheControl: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }

                1 -> {
                    services = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }

                2 -> {
                    cacheControl = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
            }
        }
        reader.endObject()
        // When all three keys are present, bits 0 to 2 are cleared, which gives 0xfffffff8, and
        // the ordinary constructor is used.
        return if (mask0 == 0xfffffff8.toInt()) {
            GrsApplicationBean(
                name = name,
                services = services,
                cacheControl = cacheControl,
            )
        } else {
            // Otherwise the mask is passed on, so set bits take the declared defaults; for JSON
            // with only name, mask0 is 0xfffffffe, so services and cacheControl fall back to null.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<GrsApplicationBean> =
                this.constructorRef ?: GrsApplicationBean::class.java.getDeclaredConstructor(
                    String::class.java,
                    MutableList::class.java,
                    Int::class.javaObjectType,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                name,
                services,
                cacheControl,
                mask0,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: GrsApplicationBean?,
    ) {
        // A null bean is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("services")
        nullableListOfStringAdapter.toJson(writer, value.services)
        writer.name("cacheControl")
        nullableIntAdapter.toJson(writer, value.cacheControl)
        writer.endObject()
    }
}
