/*
 * Reads and writes LocInfo as a JSON object for Moshi. It decodes the four text keys with one
 * shared String adapter and the two number keys with one shared Int adapter. fromJson records in a
 * bit mask which keys appeared, then picks the plain constructor or the defaults-aware
 * constructor, which it looks up once and caches in constructorRef. toJson writes every property
 * in a fixed order and rejects a null value.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LocInfo>() {
    /**
     * selectName returns an index in this order, and each index maps to one bit of fromJson's
     * mask: index 0 maps to bit 1, index 1 to bit 2, and so on up to index 5 to bit 0x20.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("locType", "locIndex",
        "locKey", "rowIndex", "colIndex", "maxCount")

    /**
     * Shared by locType, locKey, rowIndex and colIndex; the last argument only names the property
     * in error messages.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "locType")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "locIndex")

    /**
     * Filled on the first decode that lacks a key; two threads may both do the lookup, and each
     * stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LocInfo>? = null

    override fun fromJson(reader: JsonReader): LocInfo {
        var locType: String? = null
        var locIndex: Int? = null
        var locKey: String? = null
        var rowIndex: String? = null
        var colIndex: String? = null
        var maxCount: Int? = null
        // Starts with every bit set, and each key read clears its bit, so a set bit means that
        // property takes its default. A key given as JSON null still clears its bit and passes
        // null, and a repeated key overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    locType = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    locIndex = this.integerAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    locKey = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    rowIndex = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    colIndex = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    maxCount = this.integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                -1 -> {
                    // Keys not in options are dropped together with their values, whatever their
                    // shape.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All six low bits clear means every key was present and no default is needed. For
        // example, reading only locType and maxCount gives -1 and ~0x21, which leaves bits 2, 4, 8
        // and 0x10 set, so the else branch runs.
        if (mask0 == 0x3f.inv()) {
            return LocInfo(
                locType = locType,
                locIndex = locIndex,
                locKey = locKey,
                rowIndex = rowIndex,
                colIndex = colIndex,
                maxCount = maxCount
            )
        } else {
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                localConstructor = LocInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            // The mask tells the constructor which arguments to replace with the class defaults,
            // all null for LocInfo; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                locType,
                locIndex,
                locKey,
                rowIndex,
                colIndex,
                maxCount,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LocInfo?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locType")
        this.stringAdapter.toJson(writer, value_.locType)
        writer.name("locIndex")
        this.integerAdapter.toJson(writer, value_.locIndex)
        writer.name("locKey")
        this.stringAdapter.toJson(writer, value_.locKey)
        writer.name("rowIndex")
        this.stringAdapter.toJson(writer, value_.rowIndex)
        writer.name("colIndex")
        this.stringAdapter.toJson(writer, value_.colIndex)
        writer.name("maxCount")
        this.integerAdapter.toJson(writer, value_.maxCount)
        writer.endObject()
    }

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("LocInfo").append(')')
    }
}
