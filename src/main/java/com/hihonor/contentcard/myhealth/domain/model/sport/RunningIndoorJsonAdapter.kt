/*
 * Reads and writes RunningIndoor as a JSON object with five fixed keys, using Moshi adapters for
 * the Long and Int values. fromJson collects values into nullable locals and uses mask0 to record
 * which of the two defaulted keys appeared. It then calls either the plain constructor or a
 * reflectively found defaults constructor, which it caches in constructorRef. toJson always emits
 * all five keys in one fixed order.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [RunningIndoor]
 */
class RunningIndoorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RunningIndoor>() {
    /**
     * selectName returns a key's index in this list, so the when branches in fromJson must keep
     * this key order.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("timestamp", "distance", "stepCadence", "sportTime",
        "sportType")

    private val timestampAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "timestamp")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "distance")

    /**
     * Filled on the first fromJson call that needs defaults and reused afterwards; volatile so a
     * cached value written by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<RunningIndoor>? = null

    override fun fromJson(reader: JsonReader): RunningIndoor {
        // These 0 placeholders keep the values non-null so they can be passed as primitive
        // arguments to the reflective constructor even when the key is absent; a set mask bit
        // makes that constructor use the declared default instead.
        var timestamp: Long? = 0L
        var distance: Int? = null
        var stepCadence: Int? = null
        var sportTime: Int? = null
        var sportType: Int? = 0
        // All bits start set. Bit 0 (timestamp) and bit 4 (sportType) are cleared when those keys
        // are read, and any bit still set asks for that parameter's declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    timestamp = timestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "timestamp", "timestamp", reader)
                    mask0 = mask0 and 0x0000001.inv()
                }
                // distance, stepCadence and sportTime have no mask bit. An explicit JSON null
                // throws unexpectedNull here, and an absent key throws missingProperty when the
                // object is built.
                1 -> distance = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "distance", "distance", reader)
                2 -> stepCadence = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "stepCadence", "stepCadence", reader)
                3 -> sportTime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sportTime", "sportTime", reader)
                4 -> {
                    sportType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "sportType", "sportType", reader)
                    mask0 = mask0 and 0x0000010.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xffffffee is -1 with bits 0 and 4 cleared, meaning both timestamp and sportType were
        // present. Example: {"distance":1,"stepCadence":2,"sportTime":3,"timestamp":9} clears only
        // bit 0, giving 0xfffffffe, so the else branch runs and sportType takes RunningIndoor's
        // own default.
        return if (mask0 == 0xffffffee.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            RunningIndoor(
                    timestamp = timestamp!!,
                    distance = distance ?: throw Util.missingProperty("distance", "distance",
                            reader),
                    stepCadence = stepCadence ?: throw Util.missingProperty("stepCadence",
                            "stepCadence", reader),
                    sportTime = sportTime ?: throw Util.missingProperty("sportTime", "sportTime",
                            reader),
                    sportType = sportType!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this@RunningIndoorJsonAdapter.constructorRef ?:
                    RunningIndoor::class.java.getDeclaredConstructor(Long::class.java,
                    Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this@RunningIndoorJsonAdapter.constructorRef = it
            }
            localConstructor.newInstance(
                    timestamp,
                    distance ?: throw Util.missingProperty("distance", "distance", reader),
                    stepCadence ?: throw Util.missingProperty("stepCadence", "stepCadence", reader),
                    sportTime ?: throw Util.missingProperty("sportTime", "sportTime", reader),
                    sportType,
                    mask0,
                    null
            )
        }
    }

    /**
     * Every key is written, including both defaulted ones, so JSON produced here reads back
     * through the direct-constructor branch of fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: RunningIndoor?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value_.timestamp)
        writer.name("distance")
        intAdapter.toJson(writer, value_.distance)
        writer.name("stepCadence")
        intAdapter.toJson(writer, value_.stepCadence)
        writer.name("sportTime")
        intAdapter.toJson(writer, value_.sportTime)
        writer.name("sportType")
        intAdapter.toJson(writer, value_.sportType)
        writer.endObject()
    }

    /**
     * Capacity 35 is the exact length: 21 for the prefix, 13 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("RunningIndoor").append(')')
    }
}
