/*
 * Converts MemoryUsage to and from a JSON object whose "showdetails" list and "total" object are
 * both required. Parsing walks the keys once, in any order, hands each value to the adapter Moshi
 * resolved for its type and skips unrecognised keys. The object is built only after endObject, so
 * a missing key fails only once the whole object is consumed, while an explicit null fails at once
 * at that key. Writing emits the two keys in a fixed order.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
@SuppressWarnings("DEPRECATION")
class MemoryUsageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemoryUsage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("showdetails", "total")

    /**
     * Built from a parameterized List type so that the element type MemoryShowdetail is kept when
     * Moshi looks up the adapter.
     */
    private val showdetailsAdapter: JsonAdapter<List<MemoryShowdetail>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        MemoryShowdetail::class.java), emptySet(), "showdetails")

    private val totalAdapter: JsonAdapter<MemoryTotal> =
        moshi.adapter(MemoryTotal::class.java, emptySet(), "total")

    override fun fromJson(reader: JsonReader): MemoryUsage {
        reader.beginObject()
        var showdetails: List<MemoryShowdetail>? = null
        var total: MemoryTotal? = null
        while (reader.hasNext()) {
            // Branch numbers follow the order of names in options, with 0 for showdetails and 1
            // for total; reordering one without the other would store values in the wrong field.
            when (reader.selectName(options)) {
                0 -> {
                    showdetails = showdetailsAdapter.fromJson(reader)
                    if (showdetails == null) {
                        throw Util.unexpectedNull("showdetails", "showdetails", reader)
                    }
                }
                1 -> {
                    total = totalAdapter.fromJson(reader)
                    if (total == null) {
                        throw Util.unexpectedNull("total", "total", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"total":{}} ends the loop with showdetails still null, so missingProperty
        // fails for showdetails even though total parsed fine.
        return MemoryUsage(
            showdetails = showdetails ?: throw Util.missingProperty("showdetails", "showdetails", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MemoryUsage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("showdetails")
        showdetailsAdapter.toJson(writer, value_.showdetails)
        writer.name("total")
        totalAdapter.toJson(writer, value_.total)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("MemoryUsage").append(')')
        }
    }
}
