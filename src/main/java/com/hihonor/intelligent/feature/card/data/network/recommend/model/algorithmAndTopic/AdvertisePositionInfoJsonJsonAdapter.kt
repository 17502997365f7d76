/*
 * Converts AdvertisePositionInfoJson to and from a JSON object with the keys expectIndex,
 * indexWeight, sortingIndex and positionGroup. fromJson matches each incoming key by its index in
 * options and records each key it sees by clearing a bit in a mask. When all four keys appeared,
 * it calls the normal constructor. Otherwise it calls the Kotlin defaults constructor with that
 * mask, so missing keys take their declared defaults; this constructor is found by reflection once
 * and then cached. toJson writes the same four keys back in the same fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdvertisePositionInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvertisePositionInfoJson>() {
    /**
     * selectName returns indices 0 to 3 in this order, and they must stay in step with the when
     * branches, the mask bits and the constructor argument order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("expectIndex",
            "indexWeight", "sortingIndex", "positionGroup")

    /**
     * Also reused for indexWeight and sortingIndex, because all three fields are Int?.
     */
    private val expectIndexAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "expectIndex")

    private val positionGroupAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "positionGroup")

    @Volatile
    private var constructorRef: Constructor<AdvertisePositionInfoJson>? = null

    /**
     * The capacity of 47 is the exact length of the label: 21 characters of prefix, 25 of class
     * name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("AdvertisePositionInfoJson").append(')')
    }

    override fun fromJson(reader: JsonReader): AdvertisePositionInfoJson {
        var result: Int? = null
        var indexWeight: Int? = null
        var sortingIndex: Int? = null
        var positionGroup: String? = null
        // Starts with every bit set, and bit n is cleared when option n is read, so a bit still
        // set marks a key absent from the input.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result = expectIndexAdapter.fromJson(reader)
                    // The bit is cleared whenever the key appears, even if its value reads as
                    // null, and a repeated key simply overwrites the earlier value.
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    indexWeight = expectIndexAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    sortingIndex = expectIndexAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    positionGroup = positionGroupAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 has bits 0 to 3 cleared, meaning every key was present. For example, input
        // with only expectIndex and positionGroup gives -1 and ~1 and ~8 = 0xfffffff6, so the
        // reflective path runs with bits 1 and 2 still set.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters have defaults, invoke the constructor.
            return AdvertisePositionInfoJson(
                    expectIndex = result,
                    indexWeight = indexWeight,
                    sortingIndex = sortingIndex,
                    positionGroup = positionGroup
            )
        }
        // Reflectively invoke the synthetic defaults constructor.
        val localConstructor: Constructor<AdvertisePositionInfoJson> = this.constructorRef ?:
                AdvertisePositionInfoJson::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Each set bit in the mask tells the defaults constructor to use that parameter's declared
        // default. The parameter types looked up above must match the data class exactly, or
        // getDeclaredConstructor throws.
        return localConstructor.newInstance(
            result,
            indexWeight,
            sortingIndex,
            positionGroup,
            mask0,
            /*DefaultConstructorMarker*/null
        )
    }

    override fun toJson(writer: JsonWriter, value: AdvertisePositionInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key name is written on each call, and the value, null included, is passed to that
        // field's adapter.
        writer.beginObject()
        writer.name("expectIndex")
        expectIndexAdapter.toJson(writer, value.expectIndex)
        writer.name("indexWeight")
        expectIndexAdapter.toJson(writer, value.indexWeight)
        writer.name("sortingIndex")
        expectIndexAdapter.toJson(writer, value.sortingIndex)
        writer.name("positionGroup")
        positionGroupAdapter.toJson(writer, value.positionGroup)
        writer.endObject()
    }
}
