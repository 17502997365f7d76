/*
 * Converts BodyTemp to and from a JSON object with four keys. Three keys are constructor
 * parameters, and dataType is a property set after construction. fromJson records in a bit mask
 * which constructor fields it saw. It then builds the object through the plain constructor, or
 * through a default-filling synthetic constructor that is looked up by reflection once and cached
 * in constructorRef.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BodyTempJsonAdapter(moshi: Moshi) : JsonAdapter<BodyTemp>() {
    /**
     * selectName returns an index into this list, so this order fixes the branch numbers used in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("measureTime",
            "temperature", "temperatureType", "dataType")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "measureTime")

    private val floatAdapter: JsonAdapter<Float> =
            moshi.adapter(Float::class.java, emptySet(), "temperature")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "temperatureType")

    @Volatile
    private var constructorRef: Constructor<BodyTemp>? = null

    /**
     * Capacity 30 is the exact length of the text built here.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("BodyTemp").append(')')
    }

    override fun toJson(writer: JsonWriter, value_: BodyTemp?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("measureTime")
        longAdapter.toJson(writer, value_.measureTime)
        writer.name("temperature")
        floatAdapter.toJson(writer, value_.temperature)
        writer.name("temperatureType")
        intAdapter.toJson(writer, value_.temperatureType)
        writer.name("dataType")
        intAdapter.toJson(writer, value_.dataType)
        writer.endObject()
    }
    override fun fromJson(reader: JsonReader): BodyTemp {
        var measureTime: Long? = 0L
        var temperature: Float? = 0f
        // These starting values matter only when their key is read. An absent field keeps its mask
        // bit set, and the synthetic constructor then applies the class default, so
        // temperatureType ends up -1, not 0.
        var temperatureType: Int? = 0
        var dataType: Int? = null
        // All bits start set. Each constructor field that is read clears its own bit: 1, 2 or 4.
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
                    // An explicit JSON null for a non-null field throws instead of falling back to
                    // the default.
                    measureTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "measureTime", "measureTime", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    temperature = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "temperature", "temperature", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    temperatureType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "temperatureType", "temperatureType", reader)
                    mask0 = mask0 and 4.inv()
                }
                // dataType gets no mask bit because the BodyTemp constructor does not take it; it
                // is applied after the object is built.
                3 -> dataType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "dataType", "dataType", reader)
            }
        }
        reader.endObject()
        // Clearing bits 1, 2 and 4 from -1 gives -8, meaning every field was present. For example,
        // {"temperature":36.5} leaves mask0 at -3, so the other branch runs with measureTime 0 and
        // temperatureType -1.
        val result = if (mask0 == -8) {
            // All constructor parameters were present
            BodyTemp(measureTime ?: 0L, temperature ?: 0f, temperatureType
                ?: 0)
        } else {
            // Missing parameters fall back to their defaults through the synthetic constructor
            val localConstructor: Constructor<BodyTemp> = this.constructorRef
                ?: BodyTemp::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            localConstructor.newInstance(measureTime, temperature, temperatureType, mask0,
                    null)
        }
        // If the key was absent, the dataType the constructor set is kept.
        result.dataType = dataType ?: result.dataType
        return result
    }
}
