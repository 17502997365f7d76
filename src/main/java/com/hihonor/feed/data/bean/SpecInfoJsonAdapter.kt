/*
 * Converts SpecInfo to and from a four-key JSON object. fromJson accepts the keys in any order and
 * records in a bitmask which ones appeared. It then calls either the primary constructor or a
 * reflectively found default-arguments constructor cached in constructorRef. toJson writes the
 * keys in a fixed order through the two shared nullable delegates.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class SpecInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpecInfo>() {
    /**
     * Key order fixes the index selectName returns, 0 for showMaxCount through 3 for spaceSize,
     * and so each when branch and mask bit below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("showMaxCount",
        "transMaxCount", "specType", "spaceSize")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "showMaxCount")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "specType")

    /**
     * Looked up on the first object that has a missing key, then reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<SpecInfo>? = null

    override fun fromJson(reader: JsonReader): SpecInfo {
        var showMaxCount: Int? = null
        var transMaxCount: Int? = null
        var specType: String? = null
        var spaceSize: String? = null
        // Starts with all bits set, and reading a key clears its bit even when the value is JSON
        // null. A repeated key overwrites the earlier value.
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
        // -1 with bits 0 to 3 cleared is -16, which means every key was present.
        return if (mask0 == -16) {
            SpecInfo(
                    showMaxCount = showMaxCount,
                    transMaxCount = transMaxCount,
                    specType = specType,
                    spaceSize = spaceSize
            )
        } else {
            // Example: {"specType":"a"} leaves mask0 at -5, so bits 0, 1 and 3 stay set and those
            // three properties take their Kotlin defaults; the trailing null fills the marker
            // parameter.
            @Suppress("DEPRECATION")
            (this.constructorRef ?: SpecInfo::class.java.getDeclaredConstructor(java.lang.Integer::class.java,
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
     * Null input throws; wrap with nullSafe() to allow it. Whether null-valued pairs appear
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: SpecInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("showMaxCount")
        this.nullableIntAdapter.toJson(writer, value_.showMaxCount)
        writer.name("transMaxCount")
        this.nullableIntAdapter.toJson(writer, value_.transMaxCount)
        writer.name("specType")
        this.nullableStringAdapter.toJson(writer, value_.specType)
        writer.name("spaceSize")
        this.nullableStringAdapter.toJson(writer, value_.spaceSize)
        writer.endObject()
    }

    /**
     * 30 is the exact length: 21 for "GeneratedJsonAdapter(", 8 for "SpecInfo" and 1 for ')'.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("SpecInfo").append(')')
    }
}
