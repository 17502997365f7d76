/*
 * Converts ExposureFrequency to and from JSON, where all three keys are optional strings that
 * share one nullable string adapter. fromJson leaves any absent or null key as null, so {} yields
 * an instance with every field null. toJson writes the keys back in declaration order.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ExposureFrequencyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExposureFrequency>() {
    /**
     * Positions 0, 1 and 2 choose which local variable receives a value in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("dailyExposureTimes", "exposureAfterDays", "forever")

    /**
     * One adapter serves all three fields because they share the type String?. The name passed is
     * only the first field's.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "dailyExposureTimes")

    override fun toString(): String = "GeneratedJsonAdapter(${"ExposureFrequency"})"

    override fun fromJson(reader: JsonReader): ExposureFrequency {
        var dailyExposureTimes1: String? = null
        var exposureAfterDays1: String? = null
        var forever1: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here: a JSON null leaves the field null instead of
                // throwing.
                0 -> dailyExposureTimes1 = nullableStringAdapter.fromJson(reader)
                1 -> exposureAfterDays1 = nullableStringAdapter.fromJson(reader)
                2 -> forever1 = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ExposureFrequency(
            dailyExposureTimes = dailyExposureTimes1,
            exposureAfterDays = exposureAfterDays1,
            forever = forever1
        )
    }

    /**
     * With Moshi's default writer settings, a null field is left out of the output, name included.
     */
    override fun toJson(writer: JsonWriter, value_: ExposureFrequency?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dailyExposureTimes")
        nullableStringAdapter.toJson(writer, value_.dailyExposureTimes)
        writer.name("exposureAfterDays")
        nullableStringAdapter.toJson(writer, value_.exposureAfterDays)
        writer.name("forever")
        nullableStringAdapter.toJson(writer, value_.forever)
        writer.endObject()
    }
}
