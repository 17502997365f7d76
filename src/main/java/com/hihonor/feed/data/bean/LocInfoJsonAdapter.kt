/*
 * Converts LocInfo to and from a JSON object with nine keys named after its properties. fromJson
 * matches each key by its position in options and stores the decoded value in a local. It also
 * clears the bit for that position in a mask, and the mask then chooses between the primary
 * constructor and the reflected default-argument constructor. Unknown keys are skipped, and toJson
 * writes the nine keys back in the same order.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter for [LocInfo].
 */
class LocInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LocInfo>() {

    /**
     * The position of each name here is the index that selectName returns, the when branch that
     * handles it and the mask bit it clears (bit n for index n). Reordering the names means
     * changing all three together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "locType",
        "locIndex",
        "locKey",
        "rowIndex",
        "colIndex",
        "freshStart",
        "freshEnd",
        "interval",
        "maxCount"
    )

    /**
     * One adapter serves all six String fields and another serves all three Int fields. Their
     * results go straight into nullable locals with no unexpected-null check.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "locType")

    /**
     * javaObjectType asks for the boxed Integer, so the Int? fields can hold null.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "locIndex")

    @Volatile
    private var constructorRef: Constructor<LocInfo>? = null

    override fun fromJson(reader: JsonReader): LocInfo? {
        var locType: String? = null
        var locIndex: Int? = null
        var locKey: String? = null
        var rowIndex: String? = null
        var colIndex: String? = null
        var freshStart: String? = null
        var freshEnd: String? = null
        var interval: Int? = null
        var maxCount: Int? = null

        // Every bit starts set. A key counts as present once it is read, even if its value is a
        // JSON null, and a repeated key overwrites the earlier value.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    locType = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000001.inv()
                }

                1 -> {
                    locIndex = intAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }

                2 -> {
                    locKey = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }

                3 -> {
                    rowIndex = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }

                4 -> {
                    colIndex = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000010.inv()
                }

                5 -> {
                    freshStart = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000020.inv()
                }

                6 -> {
                    freshEnd = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000040.inv()
                }

                7 -> {
                    interval = intAdapter.fromJson(reader)
                    mask = mask and 0x00000080.inv()
                }

                8 -> {
                    maxCount = intAdapter.fromJson(reader)
                    mask = mask and 0x00000100.inv()
                }

                else -> Unit
            }
        }
        reader.endObject()

        // 0xfffffe00 has the low nine bits cleared, which means every key was seen. For example,
        // JSON with only locType and interval gives -1 & ~0x1 & ~0x80 = 0xffffff7e. The code then
        // falls through, and the seven absent fields take their null defaults.
        if (mask == 0xfffffe00.toInt()) {
            return LocInfo(
                locType = locType,
                locIndex = locIndex,
                locKey = locKey,
                rowIndex = rowIndex,
                colIndex = colIndex,
                freshStart = freshStart,
                freshEnd = freshEnd,
                interval = interval,
                maxCount = maxCount
            )
        }

        // The parameters must follow the default-argument constructor's order: the nine field
        // types, then the primitive int mask, then the marker type. The lookup is cached in
        // constructorRef.
        val constructor = constructorRef ?: LocInfo::class.java.getDeclaredConstructor(
            String::class.java,
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // The trailing null fills the marker slot.
        return constructor.newInstance(
            locType,
            locIndex,
            locKey,
            rowIndex,
            colIndex,
            freshStart,
            freshEnd,
            interval,
            maxCount,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: LocInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine names are written in options order, and each value goes to its adapter even
        // when it is null.
        writer.beginObject()

        writer.name("locType")
        stringAdapter.toJson(writer, value.locType)

        writer.name("locIndex")
        intAdapter.toJson(writer, value.locIndex)

        writer.name("locKey")
        stringAdapter.toJson(writer, value.locKey)

        writer.name("rowIndex")
        stringAdapter.toJson(writer, value.rowIndex)

        writer.name("colIndex")
        stringAdapter.toJson(writer, value.colIndex)

        writer.name("freshStart")
        stringAdapter.toJson(writer, value.freshStart)

        writer.name("freshEnd")
        stringAdapter.toJson(writer, value.freshEnd)

        writer.name("interval")
        intAdapter.toJson(writer, value.interval)

        writer.name("maxCount")
        intAdapter.toJson(writer, value.maxCount)

        writer.endObject()
    }

    /**
     * 29 is the exact length of "GeneratedJsonAdapter(LocInfo)".
     */
    override fun toString(): String =
        StringBuilder(29).append("GeneratedJsonAdapter(").append("LocInfo").append(')').toString()
}
