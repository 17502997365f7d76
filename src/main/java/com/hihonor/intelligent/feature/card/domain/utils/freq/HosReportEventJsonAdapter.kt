/*
 * Reads and writes HosReportEvent as a JSON object with type, value and extra. fromJson collects
 * each known name into a local, skips unknown names with their values, and builds the event after
 * the closing brace. Every field is nullable, so a missing name simply yields null. The extra list
 * goes through a nested list adapter, which uses the adapter Moshi supplies for each
 * ReportEventExtra element.
 */
package com.hihonor.intelligent.feature.card.domain.utils.freq

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class HosReportEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HosReportEvent>() {
    /**
     * Indexes 0, 1 and 2 select type, value and extra in fromJson, so this order and the branches
     * must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "value", "extra")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    private val extraAdapter: JsonAdapter<List<ReportEventExtra>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ReportEventExtra::class.java),
        emptySet(), "extra")

    override fun fromJson(reader: JsonReader): HosReportEvent {
        var type: String? = null
        var value: String? = null
        var extra: List<ReportEventExtra>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                1 -> value = stringAdapter.fromJson(reader)
                // A repeated extra name replaces the whole earlier list rather than appending to
                // it.
                2 -> extra = extraAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HosReportEvent(
            type = type,
            value = value,
            extra = extra
        )
    }

    /**
     * The parameter named value is the whole event, so value.value below is the event's own value
     * string.
     */
    override fun toJson(writer: JsonWriter, value: HosReportEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("extra")
        extraAdapter.toJson(writer, value.extra)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("HosReportEvent").append(')')
    }
}
