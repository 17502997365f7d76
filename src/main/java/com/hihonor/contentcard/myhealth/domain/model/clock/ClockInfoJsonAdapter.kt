/*
 * Converts ClockInfo to and from JSON with Moshi, using the keys dataType, dataEmpty and
 * clockRecordList. Reading gathers the values it finds into locals and keeps a bitmask of the keys
 * that were absent. It then builds the object through the primary constructor, or through Kotlin's
 * default-arguments constructor so that missing keys take their declared defaults. Writing names
 * all three keys in a fixed order.
 */
package com.hihonor.contentcard.myhealth.domain.model.clock

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.util.Objects

class ClockInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ClockInfo>() {
    /**
     * selectName returns 0, 1 or 2 in this order, and those indexes must match the branches of the
     * when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "dataType",
        "dataEmpty",
        "clockRecordList"
    )
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(), "dataType"
        )
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType!!,
            emptySet(), "dataEmpty"
        )
    private val nullableListOfClockRecordAdapter: JsonAdapter<List<ClockRecord>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                ClockRecord::class.java
            ),
            emptySet(), "clockRecordList"
        )

    /**
     * Looked up once by reflection and then reused. If two threads race on the first lookup, both
     * store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ClockInfo>? = null

    override  fun fromJson(reader: JsonReader): ClockInfo {
        var dataType  = 0
        var dataEmpty = false
        var clockRecord: List<ClockRecord>? = null
        // All bits start set, and each key that is found clears its own bit (1, 2 or 4). A bit
        // still set at the end marks a parameter that takes its default.
        var mask  = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for dataType or dataEmpty fails the whole read; it does not fall
                    // back to the default.
                    dataType = nullableIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "dataType", "dataType", reader
                    )
                    mask = mask and 1.inv()
                }

                1 -> {
                    dataEmpty = nullableBooleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "dataEmpty", "dataEmpty", reader
                        )
                    mask = mask and 2.inv()
                }

                2 -> {
                    // Unlike the two fields above, clockRecordList may be null without raising an
                    // error.
                    clockRecord = nullableListOfClockRecordAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with its low three bits cleared, which means all three keys were present.
        if (mask == -8) {
            @Suppress("UNCHECKED_CAST")
            return ClockInfo(
                dataType, dataEmpty, clockRecord
            )
        } else {
            // Example: {"dataEmpty":true} leaves mask at -3, with bits 1 and 4 still set. dataType
            // then gets its default of -1 rather than the local 0, and clockRecordList gets null.
            @Suppress("SENSELESS_COMPARISON")
            val localConstructor = this.constructorRef ?: ClockInfo::class.java.getDeclaredConstructor(
                Integer.TYPE, java.lang.Boolean.TYPE, MutableList::class.java, Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }

            // The trailing mask and the null marker are the extra arguments that the
            // default-arguments constructor expects.
            return localConstructor.newInstance(
                dataType,
                dataEmpty,
                clockRecord, mask, null as Any?
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ClockInfo?) {
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("dataType")
        // Keys are written in declaration order, whatever order they were read in.
        this.nullableIntAdapter.toJson(writer, value_!!.dataType)
        writer.name("dataEmpty")
        this.nullableBooleanAdapter.toJson(writer, value_.dataEmpty)
        writer.name("clockRecordList")
        this.nullableListOfClockRecordAdapter.toJson(writer, value_.clockRecordList)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(31)
        sb.append("GeneratedJsonAdapter(").append("ClockInfo").append(')')
        return sb.toString()
    }

}
