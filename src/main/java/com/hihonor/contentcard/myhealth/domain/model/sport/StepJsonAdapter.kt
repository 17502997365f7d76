/*
 * Converts Step to and from a JSON object with keys startTime, endTime and step. Every Step
 * property has a default, so each key gets its own bit in mask0. Any missing key sends
 * construction through the cached reflective defaults constructor, and only a complete object uses
 * the plain constructor. toJson always writes all three keys.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [Step]
 */
class StepJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Step>() {
    private val options: JsonReader.Options = JsonReader.Options.of("startTime", "endTime", "step")

    /**
     * Shared by startTime and endTime.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "startTime")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "step")

    @Volatile
    private var constructorRef: Constructor<Step>? = null

    override fun fromJson(reader: JsonReader): Step {
        // Placeholders that keep the reflective call's primitive arguments non-null. Missing
        // values are replaced by Step's defaults through the mask; for example, step becomes -1,
        // not this 0.
        var startTime: Long? = 0L
        var endTime: Long? = 0L
        var step: Int? = 0
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    startTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "startTime", "startTime", reader)
                    // Bits 0, 1 and 2 mark startTime, endTime and step as read. A repeated key
                    // overwrites the value and clears the same bit again.
                    mask0 = mask0 and 0x0000001.inv()
                }
                1 -> {
                    endTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime",
                            "endTime", reader)
                    mask0 = mask0 and 0x0000002.inv()
                }
                2 -> {
                    step = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("step", "step",
                            reader)
                    mask0 = mask0 and 0x0000004.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfffffff8 is -1 with the low three bits cleared. Example: {"startTime":5} leaves mask0
        // at 0xfffffffe, so Step is built reflectively as (5, 0, -1).
        return if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Step(
                    startTime = startTime!!,
                    endTime = endTime!!,
                    step = step!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this@StepJsonAdapter.constructorRef ?:
                    Step::class.java.getDeclaredConstructor(Long::class.java, Long::class.java,
                    Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this@StepJsonAdapter.constructorRef = it
            }
            // Arguments follow the looked-up signature: the three properties, the Int mask, then
            // null for the marker parameter.
            localConstructor.newInstance(
                    startTime,
                    endTime,
                    step,
                    mask0,
                    null
            )
        }
    }

    /**
     * An explicit JSON null for any key makes fromJson throw unexpectedNull, and toJson writes no
     * null values, because its three properties are non-null types.
     */
    override fun toJson(writer: JsonWriter, value_: Step?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("startTime")
        longAdapter.toJson(writer, value_.startTime)
        writer.name("endTime")
        longAdapter.toJson(writer, value_.endTime)
        writer.name("step")
        intAdapter.toJson(writer, value_.step)
        writer.endObject()
    }

    /**
     * 26 is 21 for the prefix, plus 4 for "Step", plus 1 for ")".
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Step").append(')')
    }
}
