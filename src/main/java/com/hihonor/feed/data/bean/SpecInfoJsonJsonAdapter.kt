/*
 * Reads and writes SpecInfoJson as a JSON object keyed showMaxCount, transMaxCount, specType and
 * spaceSize. While fromJson walks the object, a bitmask tracks which keys were read. The result
 * goes through the primary constructor only when all four were read; otherwise it goes through the
 * default-arguments constructor, found by reflection once and kept in constructorRef. toJson emits
 * all four keys through one Int? and one String? delegate.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpecInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpecInfoJson>() {
    /**
     * Indices 0 to 3 from selectName follow this order and match bits 1, 2, 4 and 8 of the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("showMaxCount",
        "transMaxCount", "specType", "spaceSize")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "showMaxCount")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "specType")

    /**
     * Filled lazily the first time an object lacks a key.
     */
    @Volatile
    private var constructorRef: Constructor<SpecInfoJson>? = null

    override fun fromJson(reader: JsonReader): SpecInfoJson {
        var showMaxCount: Int? = null
        var transMaxCount: Int? = null
        var specType: String? = null
        var spaceSize: String? = null
        // -1 means no key read yet; each read clears one bit, and an explicit JSON null also
        // counts as read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    showMaxCount = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    transMaxCount = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    specType = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    spaceSize = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the low four bits cleared, so nothing needs a default.
        return if (mask0 == -16) {
            SpecInfoJson(
                    showMaxCount = showMaxCount,
                    transMaxCount = transMaxCount,
                    specType = specType,
                    spaceSize = spaceSize
            )
        } else {
            // Example: {"showMaxCount":3,"spaceSize":"s"} gives mask0 = -1 & ~1 & ~8 = -10; bits 1
            // and 2 stay set, so transMaxCount and specType get their defaults, and null fills the
            // marker argument.
            @Suppress("DEPRECATION")
            (this.constructorRef ?: SpecInfoJson::class.java.getDeclaredConstructor(java.lang.Integer::class.java,
                    java.lang.Integer::class.java, java.lang.String::class.java, java.lang.String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }).newInstance(
                    showMaxCount,
                    transMaxCount,
                    specType,
                    spaceSize,
                    mask0,
                    null
            )
        }
    }

    /**
     * A null SpecInfoJson throws; nullSafe() must wrap this adapter for nullable use.
     */
    override fun toJson(writer: JsonWriter, json: SpecInfoJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("showMaxCount")
        this.nullableIntAdapter.toJson(writer, json.showMaxCount)
        writer.name("transMaxCount")
        this.nullableIntAdapter.toJson(writer, json.transMaxCount)
        writer.name("specType")
        this.nullableStringAdapter.toJson(writer, json.specType)
        writer.name("spaceSize")
        this.nullableStringAdapter.toJson(writer, json.spaceSize)
        writer.endObject()
    }

    /**
     * 34 = 21 for "GeneratedJsonAdapter(" + 12 for "SpecInfoJson" + 1 for ')'.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("SpecInfoJson").append(')')
    }
}
