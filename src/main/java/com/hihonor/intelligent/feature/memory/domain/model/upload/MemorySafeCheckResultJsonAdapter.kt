/*
 * Converts MemorySafeCheckResult to and from a JSON object with one optional "grade" key, using an
 * Int adapter from the given Moshi. fromJson records in a bitmask whether grade appeared. It then
 * calls either the primary constructor or Kotlin's default-argument constructor, which is cached
 * after one reflective lookup.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class MemorySafeCheckResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MemorySafeCheckResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("grade")

    private val gradeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "grade")

    @Volatile
    private var constructorRef: Constructor<MemorySafeCheckResult>? = null

    override fun fromJson(reader: JsonReader): MemorySafeCheckResult {
        var grade: Int? = null
        // Bit 0 set means grade still takes its default; starting at -1 marks every parameter as
        // defaulted.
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
                    grade = gradeAdapter.fromJson(reader)
                    // Clearing bit 0 gives 0xfffffffe, which the check below reads as grade
                    // present, even when the JSON value was null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffe.toInt()) {
            MemorySafeCheckResult(
                grade = grade
            )
        } else {
            // When grade is absent the mask stays -1, so bit 0 tells this constructor to use
            // grade's default; the trailing null fills the marker parameter.
            val localConstructor = constructorRef ?: MemorySafeCheckResult::class.java.getDeclaredConstructor(Int::class.javaObjectType ,Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                grade,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: MemorySafeCheckResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("grade")
        gradeAdapter.toJson(writer, value_.grade)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("MemorySafeCheckResult").append(')')
    }
}
