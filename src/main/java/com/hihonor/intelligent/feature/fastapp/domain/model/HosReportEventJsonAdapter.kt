/*
 * Reads and writes HosReportEvent as a JSON object with the keys type, value and extra. The two
 * string keys share one nullable String adapter. extra goes through a List adapter that Moshi
 * builds from a parameterized type, so each element is handled by Moshi's adapter for
 * ReportEventExtra. No presence mask is kept, because the constructor declares no default values.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HosReportEventJsonAdapter(moshi: Moshi) : JsonAdapter<HosReportEvent>() {

    private val options = JsonReader.Options.of(
        "type",
        "value",
        "extra")

    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(),
            "type")

    /**
     * Types.newParameterizedType keeps the ReportEventExtra element type, which a plain List class
     * lookup would lose to erasure.
     */
    private val nullableListOfReportEventExtraAdapter =
        moshi.adapter<List<ReportEventExtra>?>(Types.newParameterizedType(List::class.java,
            ReportEventExtra::class.java), emptySet(), "extra")

    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("HosReportEvent").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): HosReportEvent {
        var type: String? = null
        var value: String? = null
        var extra: List<ReportEventExtra>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = nullableStringAdapter.fromJson(reader)
                1 -> value = nullableStringAdapter.fromJson(reader)
                2 -> extra = nullableListOfReportEventExtraAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that is absent leaves its local at null, so a missing key and an explicit null
        // give the same object. Unknown keys are dropped by the -1 branch.
        return HosReportEvent(
            type,
            value,
            extra)
    }

    /**
     * Writes all three names on every call and passes null values on to the matching adapter.
     */
    override fun toJson(writer: JsonWriter, value: HosReportEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value.value)
        writer.name("extra")
        nullableListOfReportEventExtraAdapter.toJson(writer, value.extra)
        writer.endObject()
    }

}
