/*
 * Reads and writes StressDetail as a JSON object with measureTime, score and grade, using a Long
 * adapter and one Int adapter shared by both integer fields. fromJson clears one mask bit per key
 * it reads. If all three keys appear it calls the constructor directly. Otherwise a cached
 * reflective constructor fills the missing fields from StressDetail's defaults of 0, -1 and -1.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StressDetailJsonAdapter(moshi: Moshi) : JsonAdapter<StressDetail>() {
    private val options: JsonReader.Options = JsonReader.Options.of("measureTime", "score", "grade")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "measureTime")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "score")

    @Volatile
    private var constructorRef: Constructor<StressDetail>? = null

    override fun fromJson(reader: JsonReader): StressDetail {
        var measureTime: Long = 0L
        // These zero starting values only matter on the direct path, where every field has been
        // read; absent fields are filled by the constructor's own defaults instead.
        var score: Int = 0
        var grade: Int = 0

        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for any of the three keys throws instead of using the
                    // default.
                    measureTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("measureTime", "measureTime", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    score = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("score", "score", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    grade = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("grade", "grade", reader)
                    mask0 = mask0 and 0x4.inv()
                }
            }
        }
        reader.endObject()
        // -0x8 means bits 0 to 2 were all cleared. Example: {"measureTime":5} leaves the mask at
        // -2, so the reflective call yields score -1 and grade -1, not the local zeros.
        if (mask0 == -0x8) {
            return StressDetail(
                measureTime,
                score,
                grade,
            )
        }
        // The long and three int slots hold the three fields plus the mask, and the marker slot
        // receives null.
        val constructorRef =
            constructorRef ?: StressDetail::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return constructorRef.newInstance(
            measureTime,
            score,
            grade,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: StressDetail?) {
        // Null input throws; otherwise all three keys are written in this fixed order.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("measureTime")
        longAdapter.toJson(writer, value.measureTime)
        writer.name("score")
        intAdapter.toJson(writer, value.score)
        writer.name("grade")
        intAdapter.toJson(writer, value.grade)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("StressDetail").append(')')
        }
    }
}
