/*
 * Serializes HosReportEvent with Moshi. One nullable-string adapter serves both "type" and
 * "value", and a list adapter handles "extra". Since none of the properties has a default, reading
 * needs no presence mask and builds the event directly from whatever was read, with null for any
 * missing key. Writing emits the three keys in a fixed order and throws on a null event.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HosReportEventJsonAdapter(moshi: Moshi) : JsonAdapter<HosReportEvent>() {
    /**
     * The index order, with type at 0, value at 1 and extra at 2, must match the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "value", "extra")

    /**
     * Both string fields share this adapter; the "type" name passed here only labels the adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "type")

    private val nullableListOfReportEventExtraAdapter:
            JsonAdapter<List<ReportEventExtra>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            ReportEventExtra::class.java), emptySet(), "extra")

    override fun fromJson(reader: JsonReader): HosReportEvent? {
        var _reader: JsonReader = reader
        var result: HosReportEvent? = null
        var type: String? = null
        var value: String? = null
        var extra: List<ReportEventExtra>? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(this.options)) {
                -1 -> {
                    _reader.skipName()
                    _reader.skipValue()
                }
                // A key given twice overwrites its earlier value; unknown keys were already
                // skipped above.
                0 -> type = this.nullableStringAdapter.fromJson(_reader)
                1 -> value = this.nullableStringAdapter.fromJson(_reader)
                2 -> extra = this.nullableListOfReportEventExtraAdapter.fromJson(_reader)
            }
        }
        _reader.endObject()
        result = HosReportEvent(
                type, 
                value, 
                extra, 
                )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: HosReportEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields go through the adapters, so whether they are written depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value_.type)
        writer.name("value")
        this.nullableStringAdapter.toJson(writer, value_.value)
        writer.name("extra")
        this.nullableListOfReportEventExtraAdapter.toJson(writer, value_.extra)
        writer.endObject()
    }

    /**
     * Capacity 36 is the exact length of the built text.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("HosReportEvent").append(')')
    }
}
