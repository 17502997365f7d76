/*
 * Converts BMI objects to and from JSON objects with the keys bmi and time, handing each value to
 * Moshi's float and long adapters. Reading walks the object's names, matches them against a fixed
 * option list and builds a BMI only after the whole object is consumed. Writing emits both keys in
 * a fixed order.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for BMI
 */
class BMIJsonAdapter(moshi: Moshi) : JsonAdapter<BMI>() {
    /**
     * The indices of these names are the branch numbers in fromJson's when: 0 is bmi and 1 is
     * time, so reordering them breaks the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bmi", "time")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "bmi")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "time")

    override fun fromJson(reader: JsonReader): BMI {
        var bmi: Float? = null
        var time: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key whose value is JSON null fails here at once, because neither field
                // accepts null.
                0 -> bmi = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("bmi", "bmi", reader)

                1 -> time = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("time", "time", reader)

                -1 -> {
                    // selectName gives -1 for names not in options, and both the name and its
                    // value are skipped, so extra keys are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, and it is reported as a missing
        // property only here, after endObject.
        return BMI(
            bmi = bmi ?: throw Util.missingProperty("bmi", "bmi", reader),
            time = time ?: throw Util.missingProperty("time", "time", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BMI?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bmi")
        floatAdapter.toJson(writer, value.bmi)
        writer.name("time")
        longAdapter.toJson(writer, value.time)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(25) {
            append("GeneratedJsonAdapter(").append("BMI")
            append(')')
        }
    }
}
