/*
 * Converts AdvertiseCardJson to and from a JSON object holding bizCode, hasMore and a resources
 * array. The array is read through a list adapter that Moshi builds for AdvertiseResourceJson
 * elements. fromJson records which keys were read in a bit mask, then chooses between the plain
 * constructor and a reflectively found constructor that applies the declared defaults. toJson
 * writes the three keys in the same order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [AdvertiseCardJson]
 */
class AdvertiseCardJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AdvertiseCardJson>() {
    /**
     * The order of these names fixes the selectName index and the mask bit for each field, with
     * bizCode at 0, hasMore at 1 and resources at 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bizCode", "hasMore",
            "resources")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "bizCode")
    /**
     * The boxed Boolean class is used so that the adapter's result can be null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
        emptySet(), "hasMore")
    /**
     * The parameterized type List<AdvertiseResourceJson> makes Moshi return a collection adapter
     * that decodes each array element with the element type's adapter.
     */
    private val resourcesAdapter: JsonAdapter<List<AdvertiseResourceJson>?> =
            moshi.adapter<List<AdvertiseResourceJson>?>(
            Types.newParameterizedType(List::class.java, AdvertiseResourceJson::class.java),
                    emptySet(), "resources")

    @Volatile
    private var constructorRef:
            Constructor<AdvertiseCardJson>? = null

    override fun fromJson(reader: JsonReader): AdvertiseCardJson? {
        var bizCode: String? = null
        var hasMore: Boolean? = null
        var resources: List<AdvertiseResourceJson>? = null

        reader.beginObject()
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    bizCode = stringAdapter.fromJson(reader)
                    // Only the low 32 bits of the unsigned literal survive toInt, which clears bit
                    // 0. An explicit null for the key still clears the bit.
                    mask = mask and 0xfffffffffffffffeu.toInt()
                }
                1 -> {
                    hasMore = booleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffffffffffdu.toInt()
                }
                2 -> {
                    resources = resourcesAdapter.fromJson(reader)
                    mask = mask and 0xfffffffffffffffbu.toInt()
                }
            }
        }
        reader.endObject()
        // The value 0xfffffff8 has bits 0 to 2 cleared. Example: a body holding only resources
        // leaves the mask at -1 & ~0x4 = 0xfffffffb, so bizCode and hasMore take their defaults
        // through the reflective constructor.
        if (mask == 0xfffffff8u.toInt()) {
            return AdvertiseCardJson(
                    bizCode,
                    hasMore,
                    resources)
        } else {
            // The constructor taking the three field types plus an int mask and a
            // DefaultConstructorMarker is looked up once and reused from constructorRef after
            // that.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AdvertiseCardJson> =
                    this.constructorRef ?:
                            AdvertiseCardJson::class.java.getDeclaredConstructor(String::class.java,
                                    Boolean::class.javaObjectType, List::class.java,
                                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            return localConstructor.newInstance(
                    bizCode,
                    hasMore,
                    resources,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AdvertiseCardJson?) {
        // A null root value is rejected, so wrap this adapter with nullSafe() when writing
        // nullable values.
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bizCode")
        stringAdapter.toJson(writer, value_.bizCode)
        writer.name("hasMore")
        booleanAdapter.toJson(writer, value_.hasMore)
        writer.name("resources")
        resourcesAdapter.toJson(writer, value_.resources)
        writer.endObject()
    }

    /**
     * The capacity 39 is 21 characters for "GeneratedJsonAdapter(", 17 for the class name and 1
     * for ")".
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("AdvertiseCardJson").append(')') }
}
