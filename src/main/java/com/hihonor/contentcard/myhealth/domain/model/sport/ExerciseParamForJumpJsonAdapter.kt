/*
 * Reads and writes ExerciseParamForJump as a JSON object with recordId, startTime and sportType.
 * All three properties are nullable and have no defaults, so reading needs no bitmask or
 * reflection. Each key just sets a local variable, unknown keys are skipped, and the constructor
 * is called directly. Writing emits the three keys in the same order.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JSON adapter for ExerciseParamForJump.
 *
 */
class ExerciseParamForJumpJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExerciseParamForJump>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("recordId", "startTime", "sportType")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "recordId")

    /**
     * Using the boxed Integer type lets a JSON null come through as null; the same adapter serves
     * both startTime and sportType.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "startTime")

    override fun toString(): String = "GeneratedJsonAdapter(" + "ExerciseParamForJump" + ")"

    override fun fromJson(reader: JsonReader): ExerciseParamForJump {
        var recordId: String? = null
        var startTime: Int? = null
        // Any key absent from the JSON leaves its local at null, and that null becomes the
        // property value.
        var sportType: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // JSON null and a missing key give the same result; a repeated key keeps the last
                // value.
                0 -> recordId = stringAdapter.fromJson(reader)
                1 -> startTime = intAdapter.fromJson(reader)
                2 -> sportType = intAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With no defaults declared, every property is passed explicitly and nothing is checked
        // for null.
        return ExerciseParamForJump(
            recordId = recordId,
            startTime = startTime,
            sportType = sportType
        )
    }

    /**
     * Null properties are still handed to their adapters, so how they appear in the output depends
     * on the writer's null handling.
     */
    override fun toJson(writer: JsonWriter, value_: ExerciseParamForJump?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recordId")
        stringAdapter.toJson(writer, value_.recordId)
        writer.name("startTime")
        intAdapter.toJson(writer, value_.startTime)
        writer.name("sportType")
        intAdapter.toJson(writer, value_.sportType)
        writer.endObject()
    }
}
